/*
 * Adds an OrderRefundInfo payload named data to BaseResult; it is null until setData stores one.
 */
package com.zalravex.app.model.mall.refund;

import com.zalravex.app.model.BaseResult;

public class OrderRefundData extends BaseResult {

    private OrderRefundInfo data;

    public OrderRefundInfo getData() {
        return data;
    }

    public void setData(OrderRefundInfo data) {
        this.data = data;
    }
}
