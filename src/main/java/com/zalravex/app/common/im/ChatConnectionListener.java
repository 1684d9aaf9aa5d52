/*
 * Receives IM SDK connection events and, on a disconnect, picks a reaction by error code. For
 * account removal or a login on another device, it posts a task through a main-looper Handler, so
 * the toast, logout and tab switch run on the UI thread whatever thread the callback comes from.
 * Any other code is only logged, with the message chosen by whether a network is available.
 */
package com.zalravex.app.common.im;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.SocietyApplication;

/**
 * Registered once in initImSdk. It reacts to SDK disconnects.
 */
class ChatConnectionListener implements EMConnectionListener {
    final ChatHelper chatHelper;

    ChatConnectionListener(ChatHelper chatHelper) {
        this.chatHelper = chatHelper;
    }

    /**
     * 连接到服务器
     */
    @Override
    public void onConnected() {

    }

    /**
     * 断开与服务器的连接
     *
     * @param error 错误代码
     */
    @Override
    public void onDisconnected(final int error) {
        LogUtils.logError("test", "IM: ERROR=" + error);
        if (error == EMError.USER_REMOVED) {
            LogUtils.logError("test", "显示帐号已经被移除！");
            new Handler(Looper.getMainLooper()).post(new AccountDeletedTask(this));
        } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            LogUtils.logError("test", "显示帐号在其他设备登录！");
            new Handler(Looper.getMainLooper()).post(new OtherDeviceLoginTask(this));
        } else {
            // No reconnect is attempted here; this branch only picks which message to log.
            if (CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())) {
                LogUtils.logError("test", "连接不到聊天服务器！");
            } else {
                LogUtils.logError("test", "当前网络不可用，请检查网络设置!");
            }
        }
    }
}
