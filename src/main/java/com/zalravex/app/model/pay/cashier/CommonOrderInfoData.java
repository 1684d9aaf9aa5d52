/*
 * Mutable cashier order bean that holds the amount and the order number as text, each with a plain
 * getter and setter.
 */
package com.zalravex.app.model.pay.cashier;

import java.io.Serializable;

public class CommonOrderInfoData implements Serializable {
    private String money;
    private String orderSn;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
}
