package com.zalravex.app.business.contact;

import com.hyphenate.EMCallBack;
import com.melrifen.base.util.LogUtils;

/**
 * IM login after the peer was registered (task 313): on success the chat opens on the UI
 * thread; a failure is only logged.
 */
class FriendInfoHxLoginCallback implements EMCallBack {

    final FriendInfoActivity activity;

    FriendInfoHxLoginCallback(FriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.openChat();
                }
            }
        });
    }

    @Override
    public void onError(int code, String error) {
        LogUtils.logError("test", "hx login error code=" + code + ", error=" + error);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
