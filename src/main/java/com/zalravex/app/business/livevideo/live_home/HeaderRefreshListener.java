/*
 * Set as the header refresh listener; restarts paging at page 1, then reloads the ad banner and
 * the first hot-list page without the loading screen.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class HeaderRefreshListener implements OnLoadMoreListener {
    final LiveHomeFragment3 host;

    HeaderRefreshListener(LiveHomeFragment3 fragment) {
        host = fragment;
    }

    @Override
    public void onLoadMore(PullToRefreshView refreshView) {
        host.pageNo = 1;
        host.loadAds();
        host.loadHotLives(false);
    }
    
}
