/*
 * Runnable that NetworkChangeWatcher posts to the main thread to show the tip text chosen by
 * ConnectivityReceiver as a toast.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.SocietyApplication;

class NetworkTipRunnable implements Runnable {
    final NetworkChangeWatcher owner;
    final String message;

    NetworkTipRunnable(NetworkChangeWatcher owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(), this.message);
    }
}
