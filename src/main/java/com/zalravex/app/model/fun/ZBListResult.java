/*
 * Wraps a list of ZBItem entries as a BaseResult response; getData returns the same list that was
 * set.
 */
package com.zalravex.app.model.fun;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class ZBListResult extends BaseResult implements Serializable {
    private ArrayList<ZBItem> data;


    public ArrayList<ZBItem> getData() {
        return data;
    }

    public void setData(ArrayList<ZBItem> data) {
        this.data = data;
    }
}
