/*
 * Wraps a list of ZBRecommendData groups as a BaseResult response's data; each group carries its
 * own name and ZBItem list.
 */
package com.zalravex.app.model.fun;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class ZBRecommendListResult extends BaseResult implements Serializable {
    private ArrayList<ZBRecommendData> data;

    public ArrayList<ZBRecommendData> getData() {
        return data;
    }

    public void setData(ArrayList<ZBRecommendData> data) {
        this.data = data;
    }
}
