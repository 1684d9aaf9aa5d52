/*
 * When retry is tapped in the status view, reloads the live list from page 1 with the full loading
 * state shown.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.melrifen.base.ui.layout.OnRetryListener;

/**
 * LiveVideo
 * 加载错误实现回调
 *
 */
 
class LiveHomeRetryListener2 implements OnRetryListener {

    final LiveHomeFragment4 fragment;

    LiveHomeRetryListener2(LiveHomeFragment4 fragment) {
        this.fragment = fragment;
    }

    // 重新加载
    @Override
    public void onRetry() {
        fragment.pageNo = 1;
        fragment.loadLivesPage(true);
    }
}
