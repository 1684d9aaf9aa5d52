/*
 * Mutable coupon holding only its amount, kept as a String without any parsing.
 */
package com.zalravex.app.model.coupon;

import java.io.Serializable;

public class CouponItem implements Serializable {

    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
