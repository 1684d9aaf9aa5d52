/*
 * Serializable response wrapper extending BaseResult whose only payload is an ArrayList of
 * AdDataItem, returned by the getter without copying.
 */
package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class AdListResult extends BaseResult implements Serializable {
    private ArrayList<AdDataItem> data;

    public ArrayList<AdDataItem> getData() {
        return data;
    }

    public void setData(ArrayList<AdDataItem> data) {
        this.data = data;
    }
}
