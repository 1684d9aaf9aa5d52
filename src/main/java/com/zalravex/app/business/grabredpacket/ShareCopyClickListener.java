/*
 * Click handler that holds a RedPacketShareActivity and, on any click, closes its discardDialog
 * through CommonUtils.dismissSafely; the activity stays open.
 */
package com.zalravex.app.business.grabredpacket;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class ShareCopyClickListener implements View.OnClickListener {
    final RedPacketShareActivity activity;

    ShareCopyClickListener(RedPacketShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.discardDialog);
    }
}
