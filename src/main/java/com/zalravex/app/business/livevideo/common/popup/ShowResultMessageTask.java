/*
 * Main-thread toast that shows the server's own message from an unsuccessful tourist-access
 * result, so the user sees the reason given in the reply instead of a fixed text.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.livevideo.OpenLiveTouristResult;

class ShowResultMessageTask implements Runnable {

    private final LiveTouristCallback callback;
    private final OpenLiveTouristResult result;

    ShowResultMessageTask(LiveTouristCallback callback, OpenLiveTouristResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(), result.getMsg());
    }
}
