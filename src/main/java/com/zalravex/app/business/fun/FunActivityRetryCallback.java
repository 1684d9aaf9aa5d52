package com.zalravex.app.business.fun;

import com.melrifen.base.ui.layout.OnRetryListener;

/**
 * Retry only re-runs requestCategories on the activity; it sends no list or data request.
 */
class FunActivityRetryCallback implements OnRetryListener {
    final FunActivity activity;

    FunActivityRetryCallback(FunActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void onRetry() {
        this.activity.requestCategories();
    }
}
