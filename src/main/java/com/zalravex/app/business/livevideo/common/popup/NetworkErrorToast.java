/*
 * Runnable that LiveStatusCallback posts to the main thread when the request fails, showing the
 * network-error string as a toast.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class NetworkErrorToast implements Runnable {
    final LiveStatusCallback owner;

    NetworkErrorToast(LiveStatusCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppResources().getString(R.string.network_err));
    }
}
