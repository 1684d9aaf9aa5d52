/*
 * On a load-more callback, resets the activity to page 1 and reloads the results through
 * loadData(false).
 */
package com.zalravex.app.business.mall.search;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class RefreshListener implements OnLoadMoreListener {
    final SearchResultActivity activity;

    RefreshListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView pullToRefreshView) {
        activity.pageNo = 1;
        activity.loadData(false);
    }
}
