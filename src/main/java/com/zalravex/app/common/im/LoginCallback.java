package com.zalravex.app.common.im;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.melrifen.base.util.LogUtils;

/**
 * Receives the result of loginIm. Failures are only logged, and no retry is made here.
 */
class LoginCallback implements EMCallBack {
    final ChatHelper chatHelper;

    LoginCallback(ChatHelper chatHelper) {
        this.chatHelper = chatHelper;
    }

    @Override
    public void onSuccess() {
        // 加载群信息和会话信息
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
        LogUtils.logError("test","登录聊天服务器成功！");
    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(int code, String message) {
        LogUtils.logError("test","登录聊天服务器失败！");
    }
}
