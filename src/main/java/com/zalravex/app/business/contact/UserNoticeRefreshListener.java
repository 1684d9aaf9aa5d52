/*
 * Handles pull-down on the notice list.
 */
package com.zalravex.app.business.contact;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * Pull-down reloads the notices from page 1 without the loading state.
 */
class UserNoticeRefreshListener implements OnRefreshListener {

    final UserNoticeActivity activity;

    UserNoticeRefreshListener(UserNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        // pageIndex is reset before the request because requestNotices reads it.
        activity.pageIndex = 1;
        // The pull-to-refresh view shows the progress, so the loading state stays off.
        activity.requestNotices(false);
    }
}
