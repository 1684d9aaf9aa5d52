package com.zalravex.app.model.upgrade;

import java.io.Serializable;

/**
 * The order created by ?s=join/add or ?s=recharge/add: its id and number.
 */
public class UpgradeOrderItem implements Serializable {
    private String orderId;
    private String orderSn;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }
}
