/*
 * Retries loading when the user taps retry on the fragment's empty, error or no-network layout,
 * without showing the loading layer.
 */
package com.zalravex.app.business.mall.seckill;

import com.melrifen.base.ui.layout.OnRetryListener;

class EmptyRetryListener implements OnRetryListener {
    final SeckillListFragment fragment;

    EmptyRetryListener(SeckillListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadData(false);
    }
}
