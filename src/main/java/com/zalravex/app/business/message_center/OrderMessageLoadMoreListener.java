/*
 * Refresh callback for the order message list that sets the activity's page index to the next page
 * from the active adapter and then requests messages.
 */
package com.zalravex.app.business.message_center;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class OrderMessageLoadMoreListener implements OnRefreshListener {
    final OrderMessageActivity activity;

    OrderMessageLoadMoreListener(OrderMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        // The notice adapter's count is used only when that adapter exists and messageType is "1".
        // Otherwise the order adapter supplies the page index, so it must be non-null.
        if (this.activity.noticeAdapter == null || !"1".equals(this.activity.messageType)) {
            this.activity.pageIndex = this.activity.orderAdapter.getPageCount(this.activity.pageSize);
        } else {
            this.activity.pageIndex = this.activity.noticeAdapter.getPageCount(this.activity.pageSize);
        }
        this.activity.requestMessages();
    }
}
