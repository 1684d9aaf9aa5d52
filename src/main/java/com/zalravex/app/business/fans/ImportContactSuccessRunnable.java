/*
 * Finishes a contact import: it closes the shared loading dialog, shows a toast with the imported
 * count from the AddFansResult, and reloads AddFansFragment's list from page 1 with
 * loadFans(false, false).
 */
package com.zalravex.app.business.fans;

import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.fans.picker.LoadingDialogHelper;
import com.zalravex.app.common.util.ToastUtils;
import com.zalravex.app.model.fans.active.AddFansResult;

/**
 * 表示成功导入系统通讯录
 */
class ImportContactSuccessRunnable implements Runnable {
    final AddFansResult result;
    final AddFansFragment fragment;

    ImportContactSuccessRunnable(AddFansFragment fragment, AddFansResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        LoadingDialogHelper.getInstance().dismissLoading();
        // result must be non-null here; for example, a getCount of 5 fills the number slot of the
        // import success tip.
        ToastUtils.showToast(SocietyApplication.getAppContext(),
                fragment.getString(R.string.active_add_fans_import_contact_success_tip, result.getCount()));
        // 刷新列表
        fragment.pageIndex = 1;
        fragment.loadFans(false, false);
    }
}
