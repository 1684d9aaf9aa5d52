/*
 * Click handler that holds a GrabRedPacketActivity and, on any click, closes its ruleDialog
 * through CommonUtils.dismissSafely; nothing else happens.
 */
package com.zalravex.app.business.grabredpacket;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class CopyJobIdClickListener implements View.OnClickListener {
    final GrabRedPacketActivity activity;

    CopyJobIdClickListener(GrabRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.ruleDialog);
    }
}
