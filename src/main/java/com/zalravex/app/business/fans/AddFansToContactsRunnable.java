/*
 * Adds each non-null item from AddFansFragment's adapter to the device contacts through
 * ContactsHelper and reports how many succeeded. With no adapter, or with a null or empty item
 * list, it only calls updateAddButton. Otherwise it builds an AddFansResult from the successful
 * items and hands it to showAddFansResult.
 */
package com.zalravex.app.business.fans;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.contacts.ContactsHelper;
import com.zalravex.app.model.fans.active.AddFansResult;
import com.zalravex.app.model.fans.active.FansItem;

import java.util.ArrayList;

/**
 * 表示正在执行添加到通讯录的过程
 */
class AddFansToContactsRunnable implements Runnable {

    final AddFansFragment fragment;

    AddFansToContactsRunnable(AddFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.adapter == null) {
            fragment.updateAddButton();
        } else {
            ArrayList<FansItem> selectedFans = fragment.adapter.getItems();
            if (selectedFans == null || selectedFans.size() < 1) {
                fragment.updateAddButton();
            } else {
                // The loop walks a snapshot of the adapter's list, taken before any contact is
                // written.
                ArrayList<FansItem> copyFans = new ArrayList<>();
                copyFans.addAll(selectedFans);

                ArrayList<FansItem> calFans = new ArrayList<>();
                for (FansItem fansItem : copyFans) {
                    if (fansItem == null) {
                        continue;
                    }
                    boolean result = ContactsHelper.getInstance().addContact(SocietyApplication.getAppContext(), fansItem);
                    LogUtils.logError("test", "add fans to contact>>> name="
                            + fansItem.getUserName() + ", isResult=" + result);
                    // Only successful adds are counted: for three items where one is null and
                    // addContact returns false for another, the result holds count 1 and one id.
                    if (result) {
                        calFans.add(fansItem);
                    }
                }

                AddFansResult rslt = new AddFansResult();
                rslt.setCount(calFans.size());
                rslt.setFansIds(AddFansResult.getFansIds(calFans));
                // 设置待添加的粉丝列表
                fragment.showAddFansResult(rslt);
            }
        }
    }
}
