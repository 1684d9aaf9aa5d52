/*
 * Runnable that, when run, shows the black-list error tip as a toast, taking both the context and
 * the string from the application class.
 */
package com.zalravex.app.business.user.api;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class BlackListToastTask implements Runnable {
    final UserManager owner;

    BlackListToastTask(UserManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showToast(SocietyApplication.getAppContext(),
                SocietyApplication.getAppResources().getString(R.string.error_black_list_tip));
    }
}
