package com.zalravex.app.business.livevideo.my_live;

import com.melrifen.base.ui.layout.OnRetryListener;

class MyFocusRetryListener implements OnRetryListener {
    final MyFocusActivity activity;

    MyFocusRetryListener(MyFocusActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRetry() {
        // Sends the request for the current status again; pageIndex is left as it is, so a failed
        // later page is retried at that page.
        if ("1".equals(activity.status)) {
            activity.checkClipboard();
        } else if ("2".equals(activity.status)) {
            activity.disablePermanentMenuKey();
        } else if ("3".equals(activity.status)) {
            activity.setupStatusBar();
        }
    }
}
