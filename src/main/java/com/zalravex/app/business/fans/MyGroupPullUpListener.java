/*
 * Loading more sets MyGroupActivity's page from the group adapter's getPageCount(20) and loads
 * that page, passing false to loadGroups.
 */
package com.zalravex.app.business.fans;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class MyGroupPullUpListener implements OnLoadMoreListener {

    private final MyGroupActivity activity;

    MyGroupPullUpListener(MyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        // Without an adapter no page can be worked out, so nothing is loaded.
        if (null != activity.groupAdapter) {
            activity.page = activity.groupAdapter.getPageCount(20);
            MyGroupActivity.loadGroups(activity, false);
        }
    }
}
