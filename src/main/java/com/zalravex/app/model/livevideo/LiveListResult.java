/*
 * Response wrapper extending BaseResult whose data is a list of LiveVideoItem entries, kept as the
 * same ArrayList passed to setData.
 */
package com.zalravex.app.model.livevideo;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveListResult extends BaseResult implements Serializable {
    private ArrayList<LiveVideoItem> data;

    public ArrayList<LiveVideoItem> getData() {
        return data;
    }

    public void setData(ArrayList<LiveVideoItem> data) {
        this.data = data;
    }
}
