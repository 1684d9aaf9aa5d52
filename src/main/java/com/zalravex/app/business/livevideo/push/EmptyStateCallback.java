/*
 * Retry handler for the goods list's empty or error layout: it reloads recommended goods with the
 * loading view shown.
 */
package com.zalravex.app.business.livevideo.push;

import com.melrifen.base.ui.layout.OnRetryListener;

class EmptyStateCallback implements OnRetryListener {
    final PushVideoGoodsFragment fragment;

    EmptyStateCallback(PushVideoGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        this.fragment.loadGoods(true);
    }
}
