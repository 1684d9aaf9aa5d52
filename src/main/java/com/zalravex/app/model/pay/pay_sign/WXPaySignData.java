/*
 * A response envelope extending BaseResult with one WXPaySignItem payload, read and replaced
 * through getData and setData.
 */
package com.zalravex.app.model.pay.pay_sign;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class WXPaySignData extends BaseResult implements Serializable{

    private WXPaySignItem data;

    public WXPaySignItem getData() {
        return data;
    }

    public void setData(WXPaySignItem data) {
        this.data = data;
    }
}
