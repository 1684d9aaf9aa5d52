/*
 * Filters the search activity's contacts by name and sends the matches back for display. It
 * creates the friend manager and the contact list on first use. When contacts have been uploaded,
 * it refills the list from the user session cache. It then posts the non-null matches to the
 * result list view through ContactFilterResultPoster. All of its state lives in fields of the
 * activity, which it reads and writes directly.
 */
package com.zalravex.app.business.contact;

import android.text.TextUtils;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.contact.api.ContactFriendManager;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.contact.SimpleContact;

import java.util.ArrayList;
import java.util.List;

class ContactFilterTask implements Runnable {
    final ContactSearchActivity activity;
    final String keyword;

    ContactFilterTask(ContactSearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        if (activity.contactFriendManager == null) {
            activity.contactFriendManager = new ContactFriendManager(SocietyApplication.getAppContext());
        }

        if (activity.contacts == null) {
            activity.contacts = new ArrayList<SimpleContact>();
        }

        if (activity.contactsUploaded) {
            // Clearing first means the size check below always passes, so the cached session
            // contacts replace the old contents on every run.
            activity.contacts.clear();

            // 尝试从缓存的通讯录中获取
            if (activity.contacts.size() < 1) {
                List<SimpleContact> userContacts = UserSession.getInstance().getContacts();
                if (userContacts != null && userContacts.size() > 0) {
                    activity.contacts.addAll(userContacts);
                }
            }
        }

        // An empty list posts nothing, so the adapter keeps whatever it showed last.
        if (activity.contacts.size() < 1) {
            // 不需要任何的显示
        } else {
            // 去完成过滤
            List<SimpleContact> resultList = new ArrayList<>();
            for (SimpleContact contact : activity.contacts) {
                if (contact == null || TextUtils.isEmpty(contact.getName())) continue;
                // Both sides are lowercased, so the keyword "AN" matches the name "Dana".
                if (contact.getName().toLowerCase().contains(keyword.toLowerCase())) {
                    resultList.add(contact);
                }
            }

            if (activity.resultListView != null) {
                activity.resultListView.post(new ContactFilterResultPoster(this, resultList));
            }
        }
    }
}
