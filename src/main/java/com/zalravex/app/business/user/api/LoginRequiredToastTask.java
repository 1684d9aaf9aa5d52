/*
 * Shows the need_login_tip2 message as a toast with the application context;
 * UserManager.requestHxLogin posts it when the session has no valid login.
 */
package com.zalravex.app.business.user.api;

import android.content.Context;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class LoginRequiredToastTask implements Runnable {
    final UserManager manager;

    LoginRequiredToastTask(UserManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Context context = SocietyApplication.getAppContext();
        String tips = SocietyApplication.getAppResources().getString(R.string.need_login_tip2);
        ToastUtils.showToast(context, tips);
    }
}
