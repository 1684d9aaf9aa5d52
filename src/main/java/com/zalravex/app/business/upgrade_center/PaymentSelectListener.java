package com.zalravex.app.business.upgrade_center;


import com.zalravex.app.model.pay.cashier.PaymentData;

class PaymentSelectListener implements com.zalravex.app.business.upgrade_center.adapter.PaymentSelectListener {
    private final UpgradePayActivity activity;

    PaymentSelectListener(UpgradePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaymentSelected(PaymentData data) {
        // A user choice (or the list moving off an unusable wallet) replaces the default method
        // picked from the cashier response and always enables confirm.
        activity.selectedPayId = data.getPayId();
        activity.confirmButton.setEnabled(true);
    }
}
