/*
 * Main-thread toast with the no_net_tip text, posted by LiveTouristCallback when the
 * tourist-access request finds no network available.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class ShowNoNetTask implements Runnable {

    private final LiveTouristCallback callback;

    ShowNoNetTask(LiveTouristCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppResources().getString(R
                .string.no_net_tip));
    }
}
