/*
 * Runnable that shows the no-network string resource as a toast on the application context; it
 * keeps the HxLoginCallback passed to it.
 */
package com.zalravex.app.business.user.api;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

/**
 * 提示网络不可用
 */
class NoNetToastTask implements Runnable {
    final HxLoginCallback owner;

    NoNetToastTask(HxLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppResources().getString(R.string.no_net_tip));
    }
}
