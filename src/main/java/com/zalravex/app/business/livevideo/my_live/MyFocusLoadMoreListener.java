/*
 * Handles the pull-up gesture. In follow or fan mode it sets the activity's pageIndex from the
 * matching adapter's getPageCount with pageSize, then starts that list's load. In any other mode
 * it does nothing.
 */
package com.zalravex.app.business.livevideo.my_live;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class MyFocusLoadMoreListener implements OnRefreshListener {
    final MyFocusActivity activity;

    MyFocusLoadMoreListener(MyFocusActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRefresh(PullToRefreshView view) {
        if ("1".equals(activity.status)) {
            activity.pageIndex = activity.focusAdapter.getPageCount(activity.pageSize);
            activity.loadFollowList();
        } else if ("2".equals(activity.status)) {
            activity.pageIndex = activity.fansAdapter.getPageCount(activity.pageSize);
            activity.loadFansList();
        }
    }
}
