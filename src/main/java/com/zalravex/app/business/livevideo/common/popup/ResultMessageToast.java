/*
 * Runnable that LiveStatusManager posts to the main thread when the status reply's success flag is
 * false, showing the server's own message from that reply as a toast.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.livevideo.live_home.AppointLiveStatusResult;

class ResultMessageToast implements Runnable {
    final LiveStatusManager owner;
    final AppointLiveStatusResult result;

    ResultMessageToast(LiveStatusManager owner, AppointLiveStatusResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(), this.result.getMsg());
    }
}
