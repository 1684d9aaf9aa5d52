/*
 * Reloads from the first page on pull-down; setting page to 1 first makes the result handler
 * replace the list rather than append to it.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit.record;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

//头部刷新监听
class HeaderRefreshListener implements OnRefreshListener {
    final WithdrawRecordActivity activity;

    HeaderRefreshListener(WithdrawRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        activity.page = 1;
        activity.loadRecords();
    }
}
