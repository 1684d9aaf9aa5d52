/*
 * Mutable payment method entry: an int id and its display name.
 */
package com.zalravex.app.model.pay.cashier;

import java.io.Serializable;

public class PaymentData implements Serializable {
    /**
     * An int that starts at 0, so an unset id reads as 0.
     */
    private int payId;
    private String payName;

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }
}
