/*
 * Retry callback for FriendInfoActivity's loading layout: it resets paging to page 1 and reloads
 * the friend info with true as the flag.
 */
package com.zalravex.app.business.contact;

import com.melrifen.base.ui.layout.OnRetryListener;

class FriendInfoRetryListener implements OnRetryListener {

    final FriendInfoActivity activity;

    FriendInfoRetryListener(FriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.pageIndex = 1;
        activity.loadFriendInfo(true);
    }
}
