/*
 * Dismisses the add-friend dialog that AddContactActivity holds at click time, via
 * CommonUtils.dismissSafely; nothing is sent.
 */
package com.zalravex.app.business.contact;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

/**
 * Closes the add-friend dialog without sending.
 */
class AddContactCloseClickListener implements View.OnClickListener {

    final AddContactActivity activity;

    AddContactCloseClickListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.addFriendDialog);
    }
}
