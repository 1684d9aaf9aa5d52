/*
 * Wraps one ZBInfoData payload as a BaseResult response through getData and setData.
 */
package com.zalravex.app.model.fun;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class ZBInfoResult extends BaseResult implements Serializable {
    private ZBInfoData data;

    public ZBInfoData getData() {
        return data;
    }

    public void setData(ZBInfoData data) {
        this.data = data;
    }
}
