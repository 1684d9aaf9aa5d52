/*
 * Finishes a contact deletion: it closes the shared loading dialog and shows a success toast
 * formatted with the deleted count.
 */
package com.zalravex.app.business.fans;

import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.fans.picker.LoadingDialogHelper;
import com.zalravex.app.common.util.ToastUtils;

/**
 * 表示联系人已经删除成功
 */
class DeleteContactSuccessRunnable implements Runnable {
    final int count;
    final AddFansFragment fragment;

    DeleteContactSuccessRunnable(AddFansFragment fragment, int count) {
        this.fragment = fragment;
        this.count = count;
    }

    @Override
    public void run() {
        LoadingDialogHelper.getInstance().dismissLoading();
        // The count fills the format argument of active_add_fans_delete_contact_success_tip, and
        // the toast is shown with the application context.
        ToastUtils.showToast(SocietyApplication.getAppContext(),
                fragment.getString(R.string.active_add_fans_delete_contact_success_tip, count));
    }
}
