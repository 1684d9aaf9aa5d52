/*
 * Click handler that dismisses the activity's permission dialog, then opens the app's permission
 * settings so the user can grant what was denied.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class PushVideoCloseListener implements View.OnClickListener {
    final PushVideoActivity activity;

    PushVideoCloseListener(PushVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(this.activity.permissionDialog);
        CommonUtils.openAppPermissionSettings(this.activity);
    }
}
