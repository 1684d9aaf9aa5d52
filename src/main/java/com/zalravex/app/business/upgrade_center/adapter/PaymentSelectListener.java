/*
 * Callback that reports the chosen payment, whether from a tap or from getView moving the
 * selection.
 */
package com.zalravex.app.business.upgrade_center.adapter;

import com.zalravex.app.model.pay.cashier.PaymentData;

public interface PaymentSelectListener {
    void onPaymentSelected(PaymentData paymentData);
}
