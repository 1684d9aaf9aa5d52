/*
 * Header pull-refresh handler for FriendListFragment, registered through
 * setOnHeaderRefreshListener. It reloads friends, teams and notices without the loading overlay.
 */
package com.zalravex.app.business.contact;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class FriendListRefreshListener implements OnLoadMoreListener {

    final FriendListFragment friendFragment;

    FriendListRefreshListener(FriendListFragment friendFragment) {
        this.friendFragment = friendFragment;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        friendFragment.refreshAll(false);
    }
}
