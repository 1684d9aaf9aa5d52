/*
 * Shows the blacklist error toast when handleErrorResult posts this runnable to the main thread;
 * run takes its context and text from SocietyApplication's static getters.
 */
package com.zalravex.app;

import com.melrifen.base.util.ToastUtils;

class BlackListToastRunnable implements Runnable {
    final SocietyApplication application;

    BlackListToastRunnable(SocietyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(),
                SocietyApplication.getAppResources().getString(R.string.error_black_list_tip));
    }
}
