package com.zalravex.app.business.contact;

import android.view.View;

/**
 * "Send" in the add-friend dialog: checks the message and sends the friend request to userId.
 */
class AddContactInviteClickListener implements View.OnClickListener {

    final AddContactActivity activity;
    final String userId;

    AddContactInviteClickListener(AddContactActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        activity.sendFriendRequest(userId);
    }
}
