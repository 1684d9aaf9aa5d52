/*
 * Runnable that shows the request-failed string resource as a toast on the application context; it
 * keeps the HxLoginCallback it is given.
 */
package com.zalravex.app.business.user.api;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

/**
 * 提示请求数据失败
 */
class RequestFailToastTask implements Runnable {
    final HxLoginCallback owner;

    RequestFailToastTask(HxLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(),
                SocietyApplication.getAppResources().getString(R.string.request_data_fail_tip));
    }
}
