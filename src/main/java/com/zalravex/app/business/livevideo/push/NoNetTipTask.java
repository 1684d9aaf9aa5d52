/*
 * Runnable posted to the main thread when the push-address request finds no network. It starts the
 * pusher's retry path and then shows the no-network toast.
 */
package com.zalravex.app.business.livevideo.push;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class NoNetTipTask implements Runnable {
    final PushUrlCallback callback;
    NoNetTipTask(PushUrlCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.pusher.requestRetry();
        ToastUtils.showToast(SocietyApplication.getAppContext(),  SocietyApplication.getAppResources().getString(R.string.no_net_tip));
    }
}
