/*
 * Runs when the status layout fires its reload callback: it restarts at page 1 and shows the
 * full-screen loading state while the request runs.
 */
package com.zalravex.app.business.livevideo.history;

import com.melrifen.base.ui.layout.OnReloadListener;

class GiftReloadListener implements OnReloadListener {
    final GiftActivity activity;

    GiftReloadListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.page = 1;
        activity.loadData(true);
    }
}
