/*
 * On a pull-down refresh, resets the fragment to page 1, marks it as pull-refreshing, and reloads
 * both the ad banner and the live list without the full loading view.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * LiveVideo
 * 刷新实现回调
 *
 */
 
class LiveHomeHeaderRefreshListener2 implements OnRefreshListener {

    final LiveHomeFragment4 fragment;

    LiveHomeHeaderRefreshListener2(LiveHomeFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        fragment.pageNo = 1;
        fragment.pullRefreshing = true;
        fragment.loadAds();
        fragment.loadLivesPage(false);
    }
}
