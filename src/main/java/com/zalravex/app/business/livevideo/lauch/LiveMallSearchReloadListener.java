/*
 * Reloads goods in the activity when the layout's reload action fires. It keeps the current page
 * index and category rather than resetting them.
 */
package com.zalravex.app.business.livevideo.lauch;

import com.melrifen.base.ui.layout.OnReloadListener;

/**
 * 重新加载事件监听
 */
final class LiveMallSearchReloadListener implements OnReloadListener {
    final LiveMallSearchActivity activity;

    LiveMallSearchReloadListener(LiveMallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadGoods(false);
    }
}
