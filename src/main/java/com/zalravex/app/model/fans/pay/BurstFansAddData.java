/*
 * Read-only pair of an order id and an order number, both strings.
 */
package com.zalravex.app.model.fans.pay;

import java.io.Serializable;

public class BurstFansAddData implements Serializable {

    private String orderId;
    private String orderSn;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }
}
