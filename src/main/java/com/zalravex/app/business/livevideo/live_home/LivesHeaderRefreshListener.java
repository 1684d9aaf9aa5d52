package com.zalravex.app.business.livevideo.live_home;

import com.melrifen.pullrefresh.widget.OnHeaderRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * 头部刷新监听
 */
class LivesHeaderRefreshListener implements OnHeaderRefreshListener {

    final LiveHomeFragment fragment;

    LivesHeaderRefreshListener(LiveHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        fragment.refreshAds();
        // Refresh resets pageIndex to 1 before loading, so loading starts again from the first
        // page.
        fragment.pageIndex = 1;
        fragment.loadLives(false);
    }
}
