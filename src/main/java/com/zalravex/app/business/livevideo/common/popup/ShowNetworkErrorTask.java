/*
 * Main-thread toast with the network_err text, posted by LiveTouristCallback when the
 * tourist-access request with task id 1120 fails.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class ShowNetworkErrorTask implements Runnable {

    private final LiveTouristCallback callback;

    ShowNetworkErrorTask(LiveTouristCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppResources()
                .getString(R.string.network_err));
    }
}
