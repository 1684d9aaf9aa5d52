/*
 * Receives the chat client's login outcome for credentials captured by HxLoginCallback. On success
 * it posts ResultNotifyTask to the main thread through SocietyApplication. On error it logs the
 * code and message and posts EmptyTask through a main-looper Handler.
 */
package com.zalravex.app.business.user.api;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.SocietyApplication;

class HxLoginListener implements EMCallBack {
    final HxLoginCallback callback;
    final String username;
    final String password;
    final String groupId;
    final String parentGroupId;
    /**
     * Holds the tid value, which HxLoginCallback reads as the session team id.
     */
    final String token;

    HxLoginListener(HxLoginCallback callback, String uid, String hpw, String gid, String pgid, String tid) {
        this.callback = callback;
        this.username = uid;
        this.password = hpw;
        this.groupId = gid;
        this.parentGroupId = pgid;
        this.token = tid;
    }

    @Override
    public void onSuccess() {
        // 返回给调用者
        LogUtils.logError("test", "getHxInfo >>> login hx onSuccess()");
        SocietyApplication.postToMainThread(new ResultNotifyTask(this));
    }

    @Override
    public void onError(int i, String s) {
        LogUtils.logError("test", "getHxInfo >>>login hx errorCode=" + i +", errorInfo=" + s);
        // The error code and message are only logged; the posted task is built from this listener
        // alone.
        new Handler(Looper.getMainLooper()).post(new EmptyTask(this));
    }

    @Override
    public void onProgress(int i, String s) {

    }
}
