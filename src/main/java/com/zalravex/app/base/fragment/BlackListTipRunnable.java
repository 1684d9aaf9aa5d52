/*
 * Main-thread task posted by BaseHttpFragment.handleAuthError for error 130004; it shows the
 * error_black_list_tip string as a toast through the application context.
 */
package com.zalravex.app.base.fragment;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class BlackListTipRunnable implements Runnable {
    final BaseHttpFragment outer;
    BlackListTipRunnable(BaseHttpFragment baseHttpFragment) {
        outer = baseHttpFragment;
    }

    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppResources().getString(R.string.error_black_list_tip));
    }
}
