/*
 * Main-thread toast with the request_err text, posted by LiveTouristCallback when a reply arrives
 * but its result object is null.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class ShowResultErrorTask implements Runnable {

    private final LiveTouristCallback callback;

    ShowResultErrorTask(LiveTouristCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(),
                SocietyApplication.getAppResources().getString(R.string.request_err));
    }
}
