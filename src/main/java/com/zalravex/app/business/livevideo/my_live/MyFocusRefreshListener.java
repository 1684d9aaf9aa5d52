/*
 * Handles the pull-down gesture: it resets pageIndex to 1 so the reply replaces the list, then
 * reloads follows or fans; other modes are not reloaded.
 */
package com.zalravex.app.business.livevideo.my_live;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class MyFocusRefreshListener implements OnLoadMoreListener {
    final MyFocusActivity activity;

    MyFocusRefreshListener(MyFocusActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoadMore(PullToRefreshView view) {
        activity.pageIndex = 1;
        if ("1".equals(activity.status)) {
            activity.loadFollowList();
        } else if ("2".equals(activity.status)) {
            activity.loadFansList();
        }
    }
}
