/*
 * Runnable posted to the main thread that shows the generic request-error toast when a successful
 * status reply carries no data.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class DataNullToast implements Runnable {
    final LiveStatusManager owner;

    DataNullToast(LiveStatusManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppResources().getString(R.string.request_err));
    }
}
