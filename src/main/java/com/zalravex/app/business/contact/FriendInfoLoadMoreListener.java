/*
 * Pull-refresh callback for FriendInfoActivity that continues paging dynamics. It sets pageIndex
 * from the adapter's getPageCount, called with 20, and then loads. It does nothing until
 * dynamicAdapter exists.
 */
package com.zalravex.app.business.contact;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class FriendInfoLoadMoreListener implements OnRefreshListener {

    final FriendInfoActivity activity;

    FriendInfoLoadMoreListener(FriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        if (activity.dynamicAdapter != null) {
            activity.pageIndex = activity.dynamicAdapter.getPageCount(20);
            activity.loadDynamics();
        }
    }
}
