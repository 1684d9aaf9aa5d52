/*
 * Wraps a list of ZBCategory entries as a BaseResult response's data; getData returns the stored
 * list object itself.
 */
package com.zalravex.app.model.fun;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class ZBCateResult extends BaseResult implements Serializable {
    private ArrayList<ZBCategory> data;


    public ArrayList<ZBCategory> getData() {
        return data;
    }

    public void setData(ArrayList<ZBCategory> data) {
        this.data = data;
    }
}
