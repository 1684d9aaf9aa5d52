/*
 * Registered as the pull view's header refresh listener; resets the activity's page to 1 before
 * requesting, so the response replaces the list rather than appending.
 */
package com.zalravex.app.business.my_wallet.financial_detail;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class HeaderRefreshListener implements OnLoadMoreListener {
    final FinancialDetailsActivity activity;

    HeaderRefreshListener(FinancialDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        activity.page = 1;
        activity.requestAccountLog();
    }
}
