/*
 * Handles the result of the Hyphenate login for the invite screen: on success it opens the chat on
 * the main thread, and on error it only logs.
 */
package com.zalravex.app.business.invite;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.melrifen.base.util.LogUtils;

/**
 * 注册环信后登录的回调：登录成功后打开与上级的聊天
 */
class HxLoginCallback implements EMCallBack {
    final InviteCodeActivity activity;

    HxLoginCallback(InviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // The SDK callback thread is not assumed to be the main one, so the UI call is posted to
        // the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The activity may have finished while the login ran; opening the chat is skipped
                // then.
                if (!activity.isFinishing()) {
                    activity.openChat();
                }
            }
        });
    }

    @Override
    public void onError(int code, String message) {
        LogUtils.logError("test", "invite login hx errorCode=" + code + ", errorInfo=" + message);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
