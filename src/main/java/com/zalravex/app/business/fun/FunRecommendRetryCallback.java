package com.zalravex.app.business.fun;

import com.melrifen.base.ui.layout.OnRetryListener;

/**
 * Retry from the state layout reloads the whole recommend list with the full loading screen.
 */
class FunRecommendRetryCallback implements OnRetryListener {
    final FunRecommendFragment fragment;

    FunRecommendRetryCallback(FunRecommendFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public void onRetry() {
        this.fragment.loadData(true);
    }
}
