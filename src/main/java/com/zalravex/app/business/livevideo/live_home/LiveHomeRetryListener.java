/*
 * On retry from the loading view, reloads the LiveHomeFragment2 live list with showLoading true,
 * so the full-page loading state shows until the reply arrives.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.melrifen.base.ui.layout.OnRetryListener;

/**
 * loading view
 */
class LiveHomeRetryListener implements OnRetryListener {

    final LiveHomeFragment2 fragment;

    LiveHomeRetryListener(LiveHomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadLives(true);
    }
}
