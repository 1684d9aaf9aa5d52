package com.zalravex.app.business.contact;

/**
 * Puts the cursor back into the empty search box.
 */
class SearchFocusRunnable implements Runnable {

    final NewFriendSearchActivity activity;

    SearchFocusRunnable(NewFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.searchEditText.requestFocus();
    }
}
