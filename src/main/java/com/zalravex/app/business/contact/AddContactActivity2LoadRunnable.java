package com.zalravex.app.business.contact;

import com.zalravex.app.common.contacts.ContactsHelper;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.contact.SimpleContact;

import java.util.List;

/**
 * Runs on the executor: reads the phone contacts, keeps them on the screen and in the session
 * (the search screen filters that copy), shows them, then uploads their numbers for their state.
 */
class AddContactActivity2LoadRunnable implements Runnable {

    final AddContactActivity2 activity;

    AddContactActivity2LoadRunnable(AddContactActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<SimpleContact> list = ContactsHelper.getInstance().getContacts(activity);
        synchronized (activity) {
            activity.contacts = list;
        }
        UserSession.getInstance().setContacts(list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.adapter != null) {
                    activity.adapter.setContacts(list);
                }
                if (activity.pageLayout != null) {
                    activity.pageLayout.showContent();
                }
                activity.uploadContacts();
            }
        });
    }
}
