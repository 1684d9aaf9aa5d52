/*
 * On this refresh callback, passes 20 to the recommendation adapter's getPageCount and stores the
 * result in the fragment's page field. It then requests recommendations, so page is already set
 * when requestRecommand runs.
 */
package com.zalravex.app.business.mall.home;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * 加载更多的监听器
 *
 */
class HomeLoadMoreListener implements OnRefreshListener {
    final MallHomeFragment home;

    HomeLoadMoreListener(MallHomeFragment home) {
        this.home = home;
    }

    @Override

    public void onRefresh(PullToRefreshView view) {
        home.page = home.recommandAdapter.getPageCount(20);
        home.requestRecommand();
    }
}
