package com.zalravex.app.business.mall.refund;

import com.melrifen.base.ui.layout.OnRetryListener;

/**
 * 重试监听器
 */
class ApplyForSaleBackListener implements OnRetryListener {
    final ApplyForSaleActivity activity;

    ApplyForSaleBackListener(ApplyForSaleActivity activity) {
        this.activity = activity;
    }

    /**
     * Retry only reloads the refund info; nothing else is reloaded here.
     */
    @Override
    public void onRetry() {
        activity.loadRefundInfo();
    }
}
