/*
 * Closes FansActivity's permission dialog when the view it is attached to is clicked.
 */
package com.zalravex.app.business.fans;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class FansActivityCloseListener implements View.OnClickListener {

    private final FansActivity activity;

    FansActivityCloseListener(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.permissionDialog);
    }
}
