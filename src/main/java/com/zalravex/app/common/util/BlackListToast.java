/*
 * Runnable that shows the blacklist tip as a toast; handleErrorResult posts it to the main thread
 * when a notice poll reports error 130004.
 */
package com.zalravex.app.common.util;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class BlackListToast implements Runnable {
    final NewNoticePoller manager;

    BlackListToast(NewNoticePoller manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppResources().getString(R.string.error_black_list_tip));
    }
}
