/*
 * The retry action of the load-failure layout.
 */
package com.zalravex.app.business.contact;

import com.melrifen.base.ui.layout.OnReloadListener;

/**
 * Retry reloads page 1 with the loading state shown.
 */
class UserNoticeRetryListener implements OnReloadListener {

    final UserNoticeActivity activity;

    UserNoticeRetryListener(UserNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        // The page is reset so retry always starts from the first page, whatever page failed.
        activity.pageIndex = 1;
        activity.requestNotices(true);
    }
}
