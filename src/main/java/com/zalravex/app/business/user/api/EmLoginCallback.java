package com.zalravex.app.business.user.api;

import com.hyphenate.EMCallBack;
import com.melrifen.base.util.LogUtils;

/**
 * Chat login started after the chat account was registered (task 312); the result is only logged.
 */
class EmLoginCallback implements EMCallBack {
    final HxRegisterCallback owner;

    EmLoginCallback(HxRegisterCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        LogUtils.logError("test", "register hx >>> login hx onSuccess() " + owner.userName);
    }

    @Override
    public void onError(int code, String message) {
        LogUtils.logError("test", "register hx >>> login hx errorCode=" + code + ", errorInfo=" + message);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
