/*
 * Writes the reason picked in the dialog into the fragment's reason text, which submitRefund later
 * checks against the allowed reasons.
 */
package com.zalravex.app.business.mall.refund;

/**
 * 显示退货原因
 */
class ApplyForSaleReasonListener implements OnReasonSelectListener {
    final ApplyForSaleFragment fragment;

    ApplyForSaleReasonListener(ApplyForSaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(String reason) {
        fragment.reasonText.setText(reason);
    }
}
