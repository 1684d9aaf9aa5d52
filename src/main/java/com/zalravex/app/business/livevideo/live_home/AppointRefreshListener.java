/*
 * Load-more callback for LiveAppointListsActivity that resets the activity's page counter to 1
 * before loading, so the list is fetched from its first page.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class AppointRefreshListener implements OnLoadMoreListener {
    final LiveAppointListsActivity activity;

    AppointRefreshListener(LiveAppointListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        activity.page = 1;
        activity.loadAppointList();
    }
}
