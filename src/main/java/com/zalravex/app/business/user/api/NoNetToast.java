/*
 * Shows the no_net_tip message as a toast with the application context; HxInfoCallback posts it
 * from onNetUnavailable.
 */
package com.zalravex.app.business.user.api;

import android.content.Context;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class NoNetToast implements Runnable {
    final HxInfoCallback callback;

    NoNetToast(HxInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = SocietyApplication.getAppContext();
        String tips = SocietyApplication.getAppResources().getString(R.string.no_net_tip);
        ToastUtils.showToast(context, tips);
    }
}
