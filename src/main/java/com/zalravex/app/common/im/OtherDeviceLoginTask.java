/*
 * Runs on the main thread after the IM server reports a login on another device: it shows the
 * other-device tip, ends the user session and switches to tab 0.
 */
package com.zalravex.app.common.im;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.login.UserSession;

class OtherDeviceLoginTask implements Runnable {
    final ChatConnectionListener connectionListener;

    OtherDeviceLoginTask(ChatConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppResources().getString(R.string.login_other_device_tip));
        UserSession.getInstance().logout();
        SocietyApplication.switchTab(0);
    }
}
