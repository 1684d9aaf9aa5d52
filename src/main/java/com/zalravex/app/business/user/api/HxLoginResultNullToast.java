/*
 * Shows the generic request-failure tip as a toast with the application context; HxLoginCallback
 * posts it when onSuccess gets no response result.
 */
package com.zalravex.app.business.user.api;

import android.content.Context;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class HxLoginResultNullToast implements Runnable {
    final HxLoginCallback callback;

    HxLoginResultNullToast(HxLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = SocietyApplication.getAppContext();
        String tips = SocietyApplication.getAppResources().getString(R.string.request_data_fail_tip);
        ToastUtils.showToast(context, tips);
    }
}
