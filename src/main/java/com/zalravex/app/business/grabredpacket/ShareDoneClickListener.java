/*
 * Click handler that closes a RedPacketShareActivity's discardDialog, may report a share failure,
 * then finishes the activity.
 */
package com.zalravex.app.business.grabredpacket;

import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.business.grabredpacket.request.RedPacketManager;

class ShareDoneClickListener implements View.OnClickListener {
    final RedPacketShareActivity activity;

    ShareDoneClickListener(RedPacketShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.discardDialog);
        // The failure is reported only when a packet is set and isGet() is false; finish runs
        // without waiting for the report's response.
        if (activity.redPacket != null && !activity.redPacket.isGet()) {
            RedPacketManager.getInstance().reportShareFail(activity.redPacket.getRpId());
        }
        activity.finish();
    }
}
