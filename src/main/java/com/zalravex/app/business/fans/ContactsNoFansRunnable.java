/*
 * Runs when there are no fans to import into contacts: it hides the shared loading dialog, then
 * shows a toast saying so.
 */
package com.zalravex.app.business.fans;

import com.zalravex.app.business.fans.picker.LoadingDialogHelper;

/**
 * 表示没有粉丝可以导入到通讯录
 */
class ContactsNoFansRunnable implements Runnable {
    final AddFansFragment fragment;

    ContactsNoFansRunnable(AddFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LoadingDialogHelper.getInstance().dismissLoading();
        fragment.showToast("没有粉丝可以导入到通讯录");
    }
}
