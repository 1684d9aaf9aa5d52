/*
 * Wraps a FansRankData payload as a BaseResult response, read and written through getData and
 * setData.
 */
package com.zalravex.app.model.fans.rank;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class FansRankResult extends BaseResult implements Serializable {
    FansRankData data;

    public FansRankData getData() {
        return data;
    }

    public void setData(FansRankData data) {
        this.data = data;
    }
}
