package com.zalravex.app.business.contact;

import android.view.View;

/**
 * Consumes taps on the search bar so they do not reach the root listener that closes the screen.
 */
class NoOpClickListener implements View.OnClickListener {

    final NewFriendSearchActivity activity;

    NoOpClickListener(NewFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
