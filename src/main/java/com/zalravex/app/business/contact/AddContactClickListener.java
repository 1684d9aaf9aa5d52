/*
 * Click handler that dismisses the owning activity's tip dialog through CommonUtils, then calls
 * openAppPermissionSettings with that activity.
 */
package com.zalravex.app.business.contact;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class AddContactClickListener implements View.OnClickListener {
    final AddContactActivity activity;

    AddContactClickListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dismissSafely(activity.tipDialog);
        CommonUtils.openAppPermissionSettings(activity);
    }
}
