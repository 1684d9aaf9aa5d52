/*
 * Shows the error_black_list_tip string as a toast through the application context.
 * handleAuthError posts it to the main thread after a 130004 response, so it runs after the logout
 * and the login start have been issued.
 */
package com.zalravex.app.base.fragment;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class FragmentBlackListToastRunnable implements Runnable {
    final BaseFragment fragment;

    FragmentBlackListToastRunnable(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppResources().getString(R.string.error_black_list_tip));
    }
}
