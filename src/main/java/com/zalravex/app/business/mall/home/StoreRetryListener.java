package com.zalravex.app.business.mall.home;

import com.melrifen.base.ui.layout.OnRetryListener;

class StoreRetryListener implements OnRetryListener {
    final StoreHomeActivity activity;

    StoreRetryListener(StoreHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // Retry runs loadStoreHome again with the current pageIndex.
        activity.loadStoreHome();
    }
}
