/*
 * Runnable posted to a view so that a filtered contact list reaches the search activity's adapter
 * on the UI thread. It does nothing if the adapter is null.
 */
package com.zalravex.app.business.contact;

import java.util.List;

class ContactFilterResultPoster implements Runnable {
    final ContactFilterTask parentTask;
    final List contacts;

    ContactFilterResultPoster(ContactFilterTask parentTask, List contacts) {
        this.parentTask = parentTask;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        if (parentTask.activity.contactAdapter != null) {
            parentTask.activity.contactAdapter.setContacts(contacts);
        }
    }
}
