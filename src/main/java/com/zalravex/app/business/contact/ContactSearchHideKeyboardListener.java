package com.zalravex.app.business.contact;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

/**
 * Click listener that closes the activity's add-friend dialog through CommonUtils.dismissSafely,
 * reading the dialog field at click time.
 */
class ContactSearchHideKeyboardListener implements View.OnClickListener {
    final ContactSearchActivity activity;

    ContactSearchHideKeyboardListener(ContactSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.addFriendDialog);
    }
}
