/*
 * Reload callback that calls WaitAddFansInfoActivity.loadInfo(true) each time a reload is
 * triggered.
 */
package com.zalravex.app.business.fans;

import com.melrifen.base.ui.layout.OnReloadListener;

/**
 * 重新加载
 */
class WaitAddFansInfoListener implements OnReloadListener {
    final WaitAddFansInfoActivity activity;

    WaitAddFansInfoListener(WaitAddFansInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadInfo(true);
    }
}
