/*
 * Reloads the hot list, showing the loading screen, when the load controller's error or empty
 * layout requests a retry.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.melrifen.base.ui.layout.OnRetryListener;

class EmptyRetryListener implements OnRetryListener {
    final LiveHomeFragment3 host;

    EmptyRetryListener(LiveHomeFragment3 fragment) {
        host = fragment;
    }

    @Override
    public void onRetry() {
        host.loadHotLives(true);
    }
    
}
