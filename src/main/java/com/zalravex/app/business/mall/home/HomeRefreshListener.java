/*
 * On the load-more callback, resets the fragment's page to 1 before calling loadData, so the
 * reload begins from the first page.
 */
package com.zalravex.app.business.mall.home;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * 主页Fragment的刷新监听器，从第一页重新加载
 *
 */
class HomeRefreshListener implements OnLoadMoreListener {
    final MallHomeFragment home;

    HomeRefreshListener(MallHomeFragment home) {
        this.home = home;
    }

    @Override

    public void onLoadMore(PullToRefreshView view) {
        home.page = 1;
        home.loadData();
    }
}
