/*
 * Retry handler for the fragment's status layout that runs requestData again with the loading view
 * shown.
 */
package com.zalravex.app.business.mall.collect;

import com.melrifen.base.ui.layout.OnRetryListener;

class RetryListener implements OnRetryListener {
    final MyCollectFragment fragment;

    RetryListener(MyCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.requestData(true);
    }
}
