package com.zalravex.app.business.redpacket;

import com.hyphenate.EMCallBack;
import com.melrifen.base.util.LogUtils;

/**
 * Result of the "packet taken" notice sent to the group chat. The chat record is saved before
 * onSuccess, so nothing is left to do here but log the outcome.
 */
class TakeRedPacketMessageCallback implements EMCallBack {
    final OpenRedPacketActivity activity;

    TakeRedPacketMessageCallback(OpenRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        LogUtils.logError("test", "take red packet message sent");
    }

    @Override
    public void onError(int code, String error) {
        LogUtils.logError("test", "take red packet message failed: " + code + " " + error);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
