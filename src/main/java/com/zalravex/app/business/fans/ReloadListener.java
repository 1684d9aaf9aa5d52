/*
 * Error reload callback for WaitAddFansFragment; it calls loadData(true), so the loading state
 * shows while the ranking is fetched again.
 */
package com.zalravex.app.business.fans;

import com.melrifen.base.ui.layout.OnReloadListener;

/**
 * 错误重新加载时调用
 */
class ReloadListener implements OnReloadListener {
    final WaitAddFansFragment activity;

    ReloadListener(WaitAddFansFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadData(true);
    }
}
