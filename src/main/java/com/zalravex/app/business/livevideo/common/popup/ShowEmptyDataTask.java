/*
 * Main-thread toast shown when the tourist-access reply succeeds but carries no data. It uses the
 * same generic request_err text as the other request-error tasks.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class ShowEmptyDataTask implements Runnable {

    private final LiveTouristCallback callback;

    ShowEmptyDataTask(LiveTouristCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(),
                SocietyApplication.getAppResources().getString(R.string.request_err));
    }
}
