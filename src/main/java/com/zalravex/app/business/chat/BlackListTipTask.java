/*
 * Runnable that shows the blacklist error toast through the application context; handleAuthError
 * posts it to the main thread when a response carries error code 130004.
 */
package com.zalravex.app.business.chat;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

final class BlackListTipTask implements Runnable {
    final RedPacketChatFragment chatFragment;

    BlackListTipTask(RedPacketChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppResources().getString(R.string.error_black_list_tip));
    }
}
