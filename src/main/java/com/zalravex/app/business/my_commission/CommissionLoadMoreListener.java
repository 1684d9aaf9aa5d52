/*
 * Runs when the user pulls up at the end of the list. Once the adapter exists, it asks the
 * fragment for the page in pageIndex without the full-screen loading state.
 */
package com.zalravex.app.business.my_commission;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class CommissionLoadMoreListener implements OnLoadMoreListener {
    final CommissionListFragment fragment;

    CommissionLoadMoreListener(CommissionListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onLoadMore(PullToRefreshView pullToRefreshView) {
        if (null != fragment.adapter) {

            fragment.loadData(false);
        }
    }
}
