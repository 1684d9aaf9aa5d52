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
     * Retry only calls the activity's setupStatusBar; nothing else is reloaded here.
     */
    @Override
    public void onRetry() {
        activity.setupStatusBar();
    }
}
