/*
 * Closes the main screen's permission dialog, then opens the app's permission settings screen
 * through CommonUtils so the user can grant access there.
 */
package com.zalravex.app;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class ToggleExitClickListener implements View.OnClickListener {
    final MainActivity activity;

    ToggleExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dismissSafely(activity.permissionDialog);
        CommonUtils.openAppPermissionSettings(activity);
    }
}
