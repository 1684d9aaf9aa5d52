/*
 * Load-more callback that resets the activity's page index to 1 before requesting, so the fetch
 * starts again from the first page.
 */
package com.zalravex.app.business.message_center;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class OrderMessageRefreshListener implements OnLoadMoreListener {
    final OrderMessageActivity activity;

    OrderMessageRefreshListener(OrderMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        this.activity.pageIndex = 1;
        this.activity.requestMessages();
    }
}
