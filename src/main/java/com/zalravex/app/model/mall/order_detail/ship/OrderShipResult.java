/*
 * Wraps an OrderShipInfo as the data payload on top of what BaseResult provides; data stays null
 * until setData is called.
 */
package com.zalravex.app.model.mall.order_detail.ship;

import com.zalravex.app.model.BaseResult;

public class OrderShipResult extends BaseResult {

    private OrderShipInfo data;

    public OrderShipInfo getData() {
        return data;
    }

    public void setData(OrderShipInfo data) {
        this.data = data;
    }
}
