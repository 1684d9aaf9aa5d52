/*
 * Forwards every HTTP lifecycle callback to the owning chat fragment, and runs the base
 * OKHttpCallback behavior first each time. This lets the fragment act as the request listener
 * while this object is what gets passed to requests. On success, the fragment first checks for the
 * login and blacklist error codes. The result is delivered only when that check does not consume
 * it. onFinish also logs the task and the result.
 */
package com.zalravex.app.business.chat;

import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;

final class ChatHttpCallback extends OKHttpCallback {

    final RedPacketChatFragment chatFragment;

    ChatHttpCallback(RedPacketChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onFailure(OKHttpTask okHttpTask, OKResponseResult okResponseResult) {
        super.onFailure(okHttpTask, okResponseResult);
        chatFragment.onFailure(okHttpTask, okResponseResult);
    }

    @Override
    public void onFinish(OKHttpTask okHttpTask, OKResponseResult okResponseResult) {
        super.onFinish(okHttpTask, okResponseResult);
        LogUtils.logError("test", "OKHttpTask>>>>>" + okHttpTask);
        LogUtils.logError("test", "OKResponseResult>>>>>" + okResponseResult);
        chatFragment.onFinish(okHttpTask, okResponseResult);
    }

    @Override
    public void onNetUnavailable(boolean isNetAvailable, OKHttpTask okHttpTask) {
        super.onNetUnavailable(isNetAvailable, okHttpTask);
        chatFragment.onNetUnavailable(isNetAvailable, okHttpTask);
    }

    @Override
    public void onProgress(OKHttpTask okHttpTask, long progress, long totalProgress) {
        super.onProgress(okHttpTask, progress, totalProgress);
        chatFragment.onProgress(okHttpTask, progress, totalProgress);
    }

    @Override
    public void onStart(OKHttpTask okHttpTask) {
        super.onStart(okHttpTask);
        chatFragment.onStart(okHttpTask);
    }

    @Override
    public void onSuccess(OKHttpTask okHttpTask, OKResponseResult okResponseResult) {
        super.onSuccess(okHttpTask, okResponseResult);

        // handleAuthError returns true after sending the user to the login screen, and in that
        // case normal success handling is skipped.
        if (!chatFragment.handleAuthError(okResponseResult)) {
            chatFragment.onSuccess(okHttpTask, okResponseResult);
        }
    }
}
