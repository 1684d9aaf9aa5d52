/*
 * On a retry from the status view, restarts the new-friend list at page 1 and calls
 * loadFriends(true).
 */
package com.zalravex.app.business.contact;

import com.melrifen.base.ui.layout.OnRetryListener;

class NewFriendRetryListener implements OnRetryListener {
    final NewFriendActivity activity;

    NewFriendRetryListener(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.page = 1;
        activity.loadFriends(true);
    }
}
