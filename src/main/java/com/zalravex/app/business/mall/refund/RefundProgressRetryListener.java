/*
 * Retry handler for the progress page's state layout: it calls loadProgress again, and a
 * successful reply then switches back to the content.
 */
package com.zalravex.app.business.mall.refund;

import com.melrifen.base.ui.layout.OnRetryListener;

/**
 * 重试监听器
 */
class RefundProgressRetryListener implements OnRetryListener {
    final RefundProgressFragment fragment;

    RefundProgressRetryListener(RefundProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadProgress();
    }
}
