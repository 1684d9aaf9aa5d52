/*
 * Response wrapper extending BaseResult whose data is the list of LiveHistory entries, stored and
 * returned as the same ArrayList.
 */
package com.zalravex.app.model.livevideo;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 历史回看
 */
public class LiveHistoryResult extends BaseResult implements Serializable {
    private ArrayList<LiveHistory> data;

    public ArrayList<LiveHistory> getData() {
        return data;
    }

    public void setData(ArrayList<LiveHistory> data) {
        this.data = data;
    }
}
