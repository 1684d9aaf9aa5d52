/*
 * Shows the app's error_black_list_tip string as a toast through the application context. It is a
 * Runnable so that a caller can hand it to a thread or handler to run later.
 */
package com.zalravex.app.base.activity;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class BlackListToastRunnable implements Runnable {
    final BaseActivity activity;

    BlackListToastRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppResources().getString(R.string.error_black_list_tip));
    }
}
