/*
 * Share-SDK callback for RedPacketShareActivity. A completed share hands the activity's current
 * redPacket to requestShare, while errors and cancellations are only logged and trigger no
 * request.
 */
package com.zalravex.app.business.grabredpacket;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.melrifen.base.util.LogUtils;

import java.util.HashMap;

class SharePlatformListener implements PlatformActionListener {
    final RedPacketShareActivity activity;

    SharePlatformListener(RedPacketShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        LogUtils.logError("test", "share success: data=" + activity.redPacket);
        // The packet is read from the activity when the share completes, not when sharing began,
        // and a null packet is passed on as is.
        activity.requestShare(activity.redPacket);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        LogUtils.logError("test", "share onError: data=" + activity.redPacket);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        LogUtils.logError("test", "share onCancel: data=" + activity.redPacket);
    }
}
