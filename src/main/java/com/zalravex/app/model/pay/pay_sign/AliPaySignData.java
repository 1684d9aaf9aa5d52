/*
 * A response envelope extending BaseResult with one AliPaySignItem payload, read and replaced
 * through getData and setData.
 */
package com.zalravex.app.model.pay.pay_sign;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class AliPaySignData extends BaseResult implements Serializable{

    private AliPaySignItem data;

    public AliPaySignItem getData() {
        return data;
    }

    public void setData(AliPaySignItem data) {
        this.data = data;
    }
}
