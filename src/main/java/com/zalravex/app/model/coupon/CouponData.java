/*
 * Carries one CouponItem as the data payload of a response, on top of whatever BaseResult already
 * holds.
 */
package com.zalravex.app.model.coupon;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class CouponData extends BaseResult implements Serializable {


    private CouponItem data;

    public CouponItem getData() {
        return data;
    }

    public void setData(CouponItem data) {
        this.data = data;
    }
}
