/*
 * Closes the main screen's permission dialog through CommonUtils.dismissSafely when clicked and
 * takes no further action.
 */
package com.zalravex.app;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class ToggleClickListener implements View.OnClickListener {
    final MainActivity activity;

    ToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dismissSafely(activity.permissionDialog);
    }
}
