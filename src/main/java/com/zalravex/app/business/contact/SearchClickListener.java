package com.zalravex.app.business.contact;

import android.view.View;

/**
 * The search button looks the typed mobile number up.
 */
class SearchClickListener implements View.OnClickListener {

    final NewFriendSearchActivity activity;

    SearchClickListener(NewFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchUser(activity.searchEditText.getText().toString().trim());
    }
}
