/*
 * Click handler for LiveAppointMentInfoActivity that closes its startTipDialog through
 * CommonUtils.dismissSafely and keeps no state of its own.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class LiveAppointMentCopyClickListener implements View.OnClickListener {
    final LiveAppointMentInfoActivity activity;
    LiveAppointMentCopyClickListener(LiveAppointMentInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Cancel of the early-start dialog: closes it.
        CommonUtils.dismissSafely(activity.startTipDialog);
    }
}
