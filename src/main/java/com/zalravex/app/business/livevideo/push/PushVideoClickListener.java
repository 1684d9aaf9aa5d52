/*
 * Click handler that only dismisses the activity's permission dialog through
 * CommonUtils.dismissSafely and leaves permissions as they are.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class PushVideoClickListener implements View.OnClickListener {
    final PushVideoActivity activity;

    PushVideoClickListener(PushVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(this.activity.permissionDialog);
    }
}
