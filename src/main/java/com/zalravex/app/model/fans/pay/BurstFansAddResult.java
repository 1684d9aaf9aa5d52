/*
 * Wraps a BurstFansAddData payload as a BaseResult response, reached only through getData and
 * setData.
 */
package com.zalravex.app.model.fans.pay;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class BurstFansAddResult extends BaseResult implements Serializable {
    BurstFansAddData data;

    public BurstFansAddData getData() {
        return data;
    }

    public void setData(BurstFansAddData data) {
        this.data = data;
    }
}
