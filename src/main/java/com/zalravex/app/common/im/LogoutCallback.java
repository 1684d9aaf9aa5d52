package com.zalravex.app.common.im;

import com.hyphenate.EMCallBack;
import com.melrifen.base.util.LogUtils;

/**
 * Receives the result of logoutIm. Both outcomes are only logged, and no local state changes here.
 */
class LogoutCallback implements EMCallBack {
    final ChatHelper chatHelper;

    LogoutCallback(ChatHelper chatHelper) {
        this.chatHelper = chatHelper;
    }

    @Override
    public void onSuccess() {
        LogUtils.logError("test", "退出聊天服务器成功！");
    }

    @Override
    public void onError(int code, String message) {
        LogUtils.logError("test", "退出聊天服务器失败！");
    }

    @Override
    public void onProgress(int progress, String status) {

    }
}
