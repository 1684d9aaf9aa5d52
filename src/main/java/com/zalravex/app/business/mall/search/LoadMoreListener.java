/*
 * On a pull-to-refresh callback, sets the activity's page number from the result adapter's
 * getPageCount(20) and then calls loadData(false); without an adapter, nothing happens.
 */
package com.zalravex.app.business.mall.search;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class LoadMoreListener implements OnRefreshListener {
    final SearchResultActivity activity;

    LoadMoreListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView pullToRefreshView) {
        if (activity.resultAdapter != null) {
            activity.pageNo = activity.resultAdapter.getPageCount(20);
            activity.loadData(false);
        }
    }
}
