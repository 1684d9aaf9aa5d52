/*
 * Runnable that LiveStatusCallback posts to the main thread when no network is available, showing
 * the no-network tip as a toast.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class NoNetworkToast implements Runnable {
    final LiveStatusCallback owner;

    NoNetworkToast(LiveStatusCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppResources().getString(R.string.no_net_tip));
    }
}
