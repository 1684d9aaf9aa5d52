/*
 * Click listener that calls the search activity's sendFriendRequest with the keyword captured when
 * the listener was built, not one read at click time.
 */
package com.zalravex.app.business.contact;

import android.view.View;

class ContactSearchClickListener implements View.OnClickListener {
    final ContactSearchActivity activity;
    final String keyword;

    ContactSearchClickListener(ContactSearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        activity.sendFriendRequest(keyword);
    }
}
