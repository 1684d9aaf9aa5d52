/*
 * Load-more callback for FriendInfoActivity that restarts from page 1 and reloads the friend info
 * with false as the flag, where the retry path passes true.
 */
package com.zalravex.app.business.contact;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class FriendInfoRefreshListener implements OnLoadMoreListener {

    final FriendInfoActivity activity;

    FriendInfoRefreshListener(FriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        activity.pageIndex = 1;
        activity.loadFriendInfo(false);
    }
}
