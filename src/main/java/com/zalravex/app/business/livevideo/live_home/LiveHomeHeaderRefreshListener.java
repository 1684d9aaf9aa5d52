/*
 * Pull-down refresh requests both the banner and the live list again, the list without the
 * full-page loading state; the fragment's onFinish ends the refresh indicator after the list
 * request.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * 头部刷新监听
 */
class LiveHomeHeaderRefreshListener implements OnRefreshListener {

    final LiveHomeFragment2 fragment;

    LiveHomeHeaderRefreshListener(LiveHomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        fragment.loadAds();
        fragment.loadLives(false);
    }
}
