/*
 * Retry callback for FriendListFragment's loading layout that reruns refreshAll without showing
 * the loading overlay again.
 */
package com.zalravex.app.business.contact;

import com.melrifen.base.ui.layout.OnRetryListener;

class FriendListLoadListener implements OnRetryListener {

    final FriendListFragment friendFragment;

    FriendListLoadListener(FriendListFragment friendFragment) {
        this.friendFragment = friendFragment;
    }

    @Override
    public void onRetry() {
        friendFragment.refreshAll(false);
    }
}
