/*
 * Reloads the current list when the state layout's retry action fires, for any of the activity's
 * three modes, without changing pageIndex.
 */
package com.zalravex.app.business.livevideo.my_live;

import com.melrifen.base.ui.layout.OnRetryListener;

class MyFocusRetryListener implements OnRetryListener {
    final MyFocusActivity activity;

    MyFocusRetryListener(MyFocusActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRetry() {
        if ("1".equals(activity.status)) {
            activity.loadFollowList();
        } else if ("2".equals(activity.status)) {
            activity.loadFansList();
        } else if ("3".equals(activity.status)) {
            activity.loadReturnList();
        }
    }
}
