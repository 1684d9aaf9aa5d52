/*
 * Dismisses the activity's add-friend dialog through CommonUtils.dismissSafely when tapped.
 */
package com.zalravex.app.business.contact;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

/**
 * Closes the add-friend dialog without sending.
 */
class AddContactActivity2CloseClickListener implements View.OnClickListener {

    final AddContactActivity2 activity;

    AddContactActivity2CloseClickListener(AddContactActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog field is read at click time, so whichever dialog the activity currently
        // stores is closed.
        CommonUtils.dismissSafely(activity.addFriendDialog);
    }
}
