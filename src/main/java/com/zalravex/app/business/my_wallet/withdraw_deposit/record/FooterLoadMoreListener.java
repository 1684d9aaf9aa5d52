/*
 * Loads another page of withdrawal records when the list is pulled up at its end, using the
 * activity's current page, which only a page reporting a total of at least 10 advances.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit.record;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

//尾部加载更多
class FooterLoadMoreListener implements OnLoadMoreListener {
    final WithdrawRecordActivity activity;

    FooterLoadMoreListener(WithdrawRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        // The adapter is set in initViews, so a load-more before that is ignored.
        if (activity.adapter != null) {
            activity.loadRecords();
        }
    }
}
