/*
 * Serializable response wrapper extending BaseResult that carries two separate lists, one of
 * FinancialItem and one of FinancialDetailItem, each set and read on its own.
 */
package com.zalravex.app.model.financial;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class FinancialDataResult extends BaseResult implements Serializable {
    private ArrayList<FinancialItem> data;
    /**
     * Held apart from data; nothing in this class ties the two lists together or keeps their sizes
     * in step.
     */
    private ArrayList<FinancialDetailItem> localData;

    public ArrayList<FinancialItem> getData() {
        return data;
    }

    public ArrayList<FinancialDetailItem> getLocalData() {
        return localData;
    }

    public void setData(ArrayList<FinancialItem> data) {
        this.data = data;
    }

    public void setLocalData(ArrayList<FinancialDetailItem> localData) {
        this.localData = localData;
    }
}
