/*
 * When the loading view asks for a retry, reloads the fragment's live list with showLoading true
 * so the full-page loading state shows while the request runs.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.melrifen.base.ui.layout.OnRetryListener;

/**
 * loading view
 */
class LiveAdRetryListener implements OnRetryListener {

    final LiveHomeFragment fragment;

    LiveAdRetryListener(LiveHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadLives(true);
    }
}
