/*
 * Adds to BaseResult one CommonCashierPayItem, which bundles the user's balance, the order details
 * and the payment choices. The payload is read and replaced as a whole through getData and
 * setData.
 */
package com.zalravex.app.model.pay.cashier;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 支付方式列表  数据模型
 */

public class CommonCashierPayData extends BaseResult implements Serializable{

    private CommonCashierPayItem data;

    public CommonCashierPayItem getData() {
        return data;
    }

    public void setData(CommonCashierPayItem data) {
        this.data = data;
    }
}
