/*
 * Runs a friend search over the activity's cached friend list. Matches are posted through the
 * result list view, so SearchResultRunnable hands them to the adapter on the main thread. The
 * manager and the friend list are created on first use.
 */
package com.zalravex.app.business.contact;

import android.text.TextUtils;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.contact.api.ContactFriendManager;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.contact.ContactFriendItem;

import java.util.ArrayList;
import java.util.List;

class FriendSearchRunnable implements Runnable {
    final FriendSearchActivity activity;
    final String keyword;

    FriendSearchRunnable(FriendSearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        if (activity.contactFriendManager == null) {
            activity.contactFriendManager = new ContactFriendManager(SocietyApplication.getAppContext());
        }
        if (activity.friends == null) {
            activity.friends = new ArrayList<>();
        }
        // When contactsUploaded is set, the cached list is cleared and refilled with the current
        // user's contacts from ContactFriendManager. Otherwise the existing cached list is
        // searched as it is.
        if (activity.contactsUploaded) {
            activity.friends.clear();
            if (activity.friends.size() < 1) {
                List<ContactFriendItem> remoteFriends = activity.contactFriendManager.getContactsForUser(UserSession.getInstance().getUserId());
                if (remoteFriends != null && remoteFriends.size() > 0) {
                    activity.friends.addAll(remoteFriends);
                }
            }
        }
        // With no friends at all nothing is posted, so the previous results stay on screen.
        if (activity.friends.size() < 1) {
            return;
        }
        List<ContactFriendItem> searchResults = new ArrayList<>();
        for (ContactFriendItem item : activity.friends) {
            if (item == null || TextUtils.isEmpty(item.getUserName())) {
                continue;
            }
            // Matching is a case-insensitive substring test on the user name or, when present, the
            // mobile number; items without a user name are skipped. Example: keyword "Li" matches
            // user name "lily".
            if (item.getUserName().toLowerCase().contains(keyword.toLowerCase())
                    || (!TextUtils.isEmpty(item.getMobile()) && item.getMobile().toLowerCase().contains(keyword.toLowerCase()))) {
                searchResults.add(item);
            }
        }
        // The results are dropped when the result view is gone.
        if (activity.resultListView != null) {
            activity.resultListView.post(new SearchResultRunnable(this, searchResults));
        }
    }
}
