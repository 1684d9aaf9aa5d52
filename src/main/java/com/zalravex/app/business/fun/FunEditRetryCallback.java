package com.zalravex.app.business.fun;

import com.melrifen.base.ui.layout.OnRetryListener;

class FunEditRetryCallback implements OnRetryListener {
    final FunEditActivity activity;

    FunEditRetryCallback(FunEditActivity this$0) {
        this.activity = this$0;
    }

    /**
     * Retry only re-runs requestInfo on the activity; it sends no request.
     */
    @Override
    public void onRetry() {
        this.activity.requestInfo();
    }
}
