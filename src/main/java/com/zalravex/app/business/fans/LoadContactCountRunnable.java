/*
 * Deletes device contacts that match a name pattern built from the app name, then passes the count
 * ContactsHelper returns to AddFansFragment.refreshDelayed.
 */
package com.zalravex.app.business.fans;

import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.contacts.ContactsHelper;

/**
 * 开启准备删除联系人的过程
 */
class LoadContactCountRunnable implements Runnable {
    final AddFansFragment fragment;

    LoadContactCountRunnable(AddFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The pattern is the app_name string followed by "#%", and it is handed to
        // deleteContactsByName unchanged.
        String regex = SocietyApplication.getAppContext().getString(R.string.app_name) + "#%";
        final int result = ContactsHelper.getInstance().deleteContactsByName(SocietyApplication.getAppContext(), regex);
        fragment.refreshDelayed(result);
    }
}
