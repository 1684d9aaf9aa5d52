/*
 * Shows the generic request-failure tip as a toast with the application context; HxInfoCallback
 * posts it when the result is null or not successful.
 */
package com.zalravex.app.business.user.api;

import android.content.Context;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class HxInfoFailToast implements Runnable {
    final HxInfoCallback callback;

    HxInfoFailToast(HxInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = SocietyApplication.getAppContext();
        String tips = SocietyApplication.getAppResources().getString(R.string.request_data_fail_tip);
        ToastUtils.showToast(context, tips);
    }
}
