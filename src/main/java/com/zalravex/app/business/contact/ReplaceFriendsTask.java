/*
 * Background job for a forced first page. It clears the current user's cached friends, stores the
 * page's list, and reloads the screen from the database once the final page has been written.
 */
package com.zalravex.app.business.contact;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.contact.api.ContactFriendManager;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.contact.ContactFriendData;

class ReplaceFriendsTask implements Runnable {

    final FriendListFragment friendFragment;
    final ContactFriendData data;
    final int page;
    final int totalPage;

    ReplaceFriendsTask(FriendListFragment friendFragment, ContactFriendData data, int page, int totalPage) {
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
            // The delete runs before the insert and its result is only logged, so the insert
            // proceeds whatever the delete returned. Mode 1 is passed here, where SaveFriendsTask
            // passes 3.
            boolean result = friendFragment.friendDao.deleteAllForUser(UserSession.getInstance().getUserId());
            LogUtils
                    .logError("test", "doForceUpdateData : deleteAll() result=" + result);
            boolean saved = friendFragment.friendDao.applyInTransaction(data.getLists(), 1);
            LogUtils
                    .logError("test", "doForceUpdateData : doBatchInTransaction() result=" + saved);
            // With a single page (page 1 of 1) this reloads at once; otherwise the SaveFriendsTask
            // for the last page does it.
            if (saved && page == totalPage) {
                //保存了数据，刷新列表
                friendFragment.reloadFriendsFromDb();
            }
        }
    }
}
