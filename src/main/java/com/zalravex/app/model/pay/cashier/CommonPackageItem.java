/*
 * Mutable package entry with an amount, a time and a saved amount, all as text with plain getters
 * and setters.
 */
package com.zalravex.app.model.pay.cashier;

import java.io.Serializable;

public class CommonPackageItem implements Serializable {
    private String money;
    private String time;
    /**
     * Text, so parse it before any arithmetic. Nothing here checks it against money.
     */
    private String saveMoney;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSaveMoney() {
        return saveMoney;
    }

    public void setSaveMoney(String saveMoney) {
        this.saveMoney = saveMoney;
    }
}
