package com.zalravex.app.business.contact;

import android.view.View;

/**
 * "Send" in the add-friend dialog: checks the message and sends the friend request to userId.
 */
class AddContactActivity2InviteClickListener implements View.OnClickListener {

    final AddContactActivity2 activity;
    final String userId;

    AddContactActivity2InviteClickListener(AddContactActivity2 activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        activity.sendFriendRequest(userId);
    }
}
