/*
 * Refresh callback for LiveAppointListsActivity that reloads the appointment list only once the
 * activity's adapter exists, so an earlier refresh does nothing.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class AppointLoadMoreListener implements OnRefreshListener {
    final LiveAppointListsActivity activity;

    AppointLoadMoreListener(LiveAppointListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        if (activity.adapter != null) {
            activity.loadAppointList();
        }
    }
}
