/*
 * Background job on the fragment's single-thread executor. It reads the current user's cached
 * friends from the local database and posts the matching UI task to the letter list view.
 */
package com.zalravex.app.business.contact;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.contact.api.ContactFriendManager;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.contact.ContactFriendItem;

import java.util.List;

class FriendListLoader implements Runnable {

    final FriendListFragment friendFragment;

    FriendListLoader(FriendListFragment friendFragment) {
        this.friendFragment = friendFragment;
    }

    @Override
    public void run() {
        if (friendFragment.friendDao == null) {
            friendFragment.friendDao = new ContactFriendManager(SocietyApplication.getAppContext());
        }
        List<ContactFriendItem> list = friendFragment.friendDao
                .getContactsForUser(UserSession.getInstance().getUserId());

        LogUtils.logError("test", "friend data size=" + (list == null ? 0 : list.size()));

        // Both branches ask the server for page 1, so the cache is shown first and then refreshed.
        // An empty cache shows the empty hint instead of a list, and no UI task is posted if the
        // view is gone.
        if (list == null || list.size() < 1) {
            if (friendFragment.letterListView != null) {
                friendFragment.letterListView.post(new ShowEmptyViewTask(this));
            }

            //从服务器请求数据
            friendFragment.requestFriendPage(1);
        } else {
            friendFragment.requestFriendPage(1);
            if (friendFragment.letterListView != null) {
                friendFragment.letterListView.post(new ShowContentViewTask(this, list));
            }
        }
    }
}
