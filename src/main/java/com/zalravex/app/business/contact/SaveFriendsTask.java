/*
 * Background job that writes one page of friends from the server into the local database. When
 * that page is the last one, it reloads the friend list from the database.
 */
package com.zalravex.app.business.contact;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.contact.api.ContactFriendManager;
import com.zalravex.app.model.contact.ContactFriendData;

class SaveFriendsTask implements Runnable {

    final FriendListFragment friendFragment;
    final ContactFriendData data;
    final int page;
    final int totalPage;

    SaveFriendsTask(FriendListFragment friendFragment, ContactFriendData data, int page, int totalPage) {
        this.friendFragment = friendFragment;
        this.data = data;
        this.page = page;
        this.totalPage = totalPage;
    }

    @Override
    public void run() {
        if (data != null) {
            if (friendFragment.friendDao == null) {
                friendFragment.friendDao = new ContactFriendManager(SocietyApplication.getAppContext());
            }
            boolean saved = friendFragment.friendDao.applyInTransaction(data.getLists(), 3);
            LogUtils.logError("test", "doForceUpdateData : doBatchInTransaction() result=" + saved);
            // Example: with totalPage 3, pages 1 and 2 are only saved and page 3 triggers the
            // reload. The executor has one thread, so earlier pages are already stored by then. A
            // failed write skips the reload.
            if (saved && page == totalPage) {
                //保存了数据，刷新列表
                friendFragment.reloadFriendsFromDb();
            }
        }
    }
}
