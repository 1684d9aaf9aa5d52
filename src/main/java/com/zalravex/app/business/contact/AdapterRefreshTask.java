/*
 * Runs on the UI thread, posted by reloadFriendsFromDb after it has swapped in an adapter built
 * from the database. It shows or hides the empty hint by item count and rebinds the letter index.
 */
package com.zalravex.app.business.contact;

import android.view.View;

class AdapterRefreshTask implements Runnable {

    final FriendListFragment friendFragment;

    AdapterRefreshTask(FriendListFragment friendFragment) {
        this.friendFragment = friendFragment;
    }

    @Override
    public void run() {
        // A missing adapter counts as empty. In both cases the loading overlay gives way to
        // content; only the empty hint's visibility differs.
        if (friendFragment.adapter == null || friendFragment.adapter.getCount() < 1) {
            if (friendFragment.loadingView != null) {
                friendFragment.loadingView.showContent();
            }
            if (friendFragment.emptyView != null) {
                friendFragment.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (friendFragment.loadingView != null) {
                friendFragment.loadingView.showContent();
            }
            if (friendFragment.emptyView != null) {
                friendFragment.emptyView.setVisibility(View.GONE);
            }
        }
        friendFragment.letterListView.setAdapter(friendFragment.adapter);
        friendFragment.letterListView.initLetterAdapter();
    }
}
