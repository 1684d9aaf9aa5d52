/*
 * Holds one page of FinancialItem records with a pageCount, and extends BaseResult itself while
 * also sitting inside FinancialData. pageCount stays 0 when unset.
 */
package com.zalravex.app.model.financial;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class Financials extends BaseResult implements Serializable {
    private int pageCount;
    private ArrayList<FinancialItem> lists;

    public ArrayList<FinancialItem> getLists() {
        return lists;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setLists(ArrayList<FinancialItem> lists) {
        this.lists = lists;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
