/*
 * Handles pull-up on the notice list by computing the next page index and requesting it.
 */
package com.zalravex.app.business.contact;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * Pull-up asks for the page after the ones shown (20 a page).
 */
class UserNoticeLoadMoreListener implements OnLoadMoreListener {

    final UserNoticeActivity activity;

    UserNoticeLoadMoreListener(UserNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        // pageIndex is derived from what the adapter already holds, using the same page size of
        // 20. Without an adapter the previous pageIndex is kept.
        if (activity.noticeAdapter != null) {
            activity.pageIndex = activity.noticeAdapter.getPageCount(20);
        }
        // false means no loading state is shown.
        activity.requestNotices(false);
    }
}
