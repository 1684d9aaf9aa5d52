/*
 * Response wrapper that extends BaseResult with one ChargeOrder payload, read and written through
 * a plain getter and setter.
 */
package com.zalravex.app.model.charge;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 创建订单结果
 */
public class ChargeOrderResult extends BaseResult implements Serializable {

    private ChargeOrder data;

    public ChargeOrder getData() {
        return data;
    }

    public void setData(ChargeOrder data) {
        this.data = data;
    }
}
