/*
 * Runnable that LiveStatusManager posts to the main thread when the result has no parsed status
 * object, showing the generic request-error toast.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class ResultObjNullToast implements Runnable {
    final LiveStatusManager owner;

    ResultObjNullToast(LiveStatusManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppResources().getString(R.string.request_err));
    }
}
