/*
 * Posted to the main thread by sendMessage when no network is available; it shows the no-network
 * tip string resource as a toast.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class NoNetToastRunnable implements Runnable {

    final LiveChatClient client;

    NoNetToastRunnable(LiveChatClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(),
                SocietyApplication.getAppContext().getString(R.string.no_net_tip));
    }
}
