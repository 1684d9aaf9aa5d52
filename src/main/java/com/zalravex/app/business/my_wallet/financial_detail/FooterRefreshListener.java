/*
 * Registered as the pull view's footer refresh listener; once the list adapter exists it requests
 * the activity's current page, which the last response already advanced.
 */
package com.zalravex.app.business.my_wallet.financial_detail;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class FooterRefreshListener implements OnRefreshListener {
    final FinancialDetailsActivity activity;

    FooterRefreshListener(FinancialDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        if (activity.adapter != null)
            activity.requestAccountLog();
    }
}
