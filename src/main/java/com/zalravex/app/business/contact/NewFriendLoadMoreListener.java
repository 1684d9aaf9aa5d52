/*
 * On refresh, sets activity.page to the adapter's getPageCount(20) and calls loadFriends(false).
 * Nothing happens before the adapter exists.
 */
package com.zalravex.app.business.contact;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class NewFriendLoadMoreListener implements OnRefreshListener {
    final NewFriendActivity activity;

    NewFriendLoadMoreListener(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        if (activity.friendAdapter != null) {
            activity.page = activity.friendAdapter.getPageCount(20);
            activity.loadFriends(false);
        }
    }
}
