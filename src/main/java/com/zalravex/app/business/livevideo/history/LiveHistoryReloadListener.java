/*
 * Runs when the status layout fires its reload callback. It restarts at page 1 and shows the
 * full-screen loading state, as on first open.
 */
package com.zalravex.app.business.livevideo.history;

import com.melrifen.base.ui.layout.OnReloadListener;

class LiveHistoryReloadListener implements OnReloadListener {
    final LiveHistoryActivity activity;

    LiveHistoryReloadListener(LiveHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.page = 1;
        activity.loadData(true);
    }
}
