/*
 * Resets activity.page to 1 and calls loadFriends(false), so the new-friend list restarts from its
 * first page.
 */
package com.zalravex.app.business.contact;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class NewFriendRefreshListener implements OnLoadMoreListener {
    final NewFriendActivity activity;

    NewFriendRefreshListener(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        activity.page = 1;
        activity.loadFriends(false);
    }
}
