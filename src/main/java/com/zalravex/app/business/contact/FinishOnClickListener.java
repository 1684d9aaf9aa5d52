package com.zalravex.app.business.contact;

import android.view.View;

/**
 * A tap outside the search bar closes the search screen.
 */
class FinishOnClickListener implements View.OnClickListener {

    final NewFriendSearchActivity activity;

    FinishOnClickListener(NewFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
