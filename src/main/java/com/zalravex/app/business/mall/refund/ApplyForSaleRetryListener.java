/*
 * Retry handler for the form's state layout: it re-requests the refund info, and a successful
 * reply then shows the content again.
 */
package com.zalravex.app.business.mall.refund;

import com.melrifen.base.ui.layout.OnRetryListener;

/**
 * 重试监听器
 */
class ApplyForSaleRetryListener implements OnRetryListener {
    final ApplyForSaleFragment fragment;

    ApplyForSaleRetryListener(ApplyForSaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadRefundInfo();
    }
}
