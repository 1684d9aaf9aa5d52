/*
 * Reload listener for the complain page's status layout. Each reload re-runs the activity's
 * loadReasons to fetch the report reasons again.
 */
package com.zalravex.app.business.livevideo.play;

/**
 * 刷新
 */
class LiveComplainRetryListener implements com.melrifen.base.ui.layout.OnReloadListener {
    final LiveComplainActivity activity;

    LiveComplainRetryListener(LiveComplainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadReasons();
    }
}
