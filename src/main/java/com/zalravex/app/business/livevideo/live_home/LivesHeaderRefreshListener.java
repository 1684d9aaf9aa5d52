/*
 * Pull-down refresh for LiveHomeFragment reloads the banner, then resets pageIndex to 1 before
 * calling loadLives. Load-more, by contrast, takes pageIndex from the adapter.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * 头部刷新监听
 */
class LivesHeaderRefreshListener implements OnRefreshListener {

    final LiveHomeFragment fragment;

    LivesHeaderRefreshListener(LiveHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        fragment.loadAds();
        fragment.pageIndex = 1;
        fragment.loadLives(false);
    }
}
