/*
 * Handles the tip dialog's confirm button.
 */
package com.zalravex.app.business.contact;

import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.CommonUtils;

/**
 * Closes the permission tip and opens this app's settings page.
 */
class AddContactTipConfirmListener implements View.OnClickListener {

    final AddContactActivity activity;

    AddContactTipConfirmListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before leaving for the settings page, so it is not still open
        // when the user returns.
        CommonUtils.dismissSafely(activity.tipDialog);
        CommonUtils.openAppPermissionSettings(activity);
    }
}
