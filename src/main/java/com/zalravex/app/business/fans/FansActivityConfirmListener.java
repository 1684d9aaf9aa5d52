/*
 * Closes FansActivity's permission dialog, then opens the app's permission settings screen.
 */
package com.zalravex.app.business.fans;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class FansActivityConfirmListener implements View.OnClickListener {

    private final FansActivity activity;

    FansActivityConfirmListener(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the settings screen opens, so it is no longer showing
        // when the user comes back.
        CommonUtils.dismissSafely(activity.permissionDialog);
        CommonUtils.openAppPermissionSettings(activity);
    }
}
