/*
 * Posted to the main thread when a connect frame reports failure with data; it shows the network
 * error string resource as a toast.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class NetworkErrorToastRunnable implements Runnable {

    final LiveChatClient owner;

    NetworkErrorToastRunnable(LiveChatClient client) {
        owner = client;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(),
                SocietyApplication.getAppContext().getString(R.string.network_err));
    }
}
