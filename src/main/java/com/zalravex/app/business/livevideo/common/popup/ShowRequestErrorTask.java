/*
 * Main-thread toast with the request_err text, posted by LiveTouristCallback when the
 * tourist-access reply arrives as a null result.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class ShowRequestErrorTask implements Runnable {

    private final LiveTouristCallback callback;

    ShowRequestErrorTask(LiveTouristCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(),
                SocietyApplication.getAppResources().getString(R.string.request_err));
    }
}
