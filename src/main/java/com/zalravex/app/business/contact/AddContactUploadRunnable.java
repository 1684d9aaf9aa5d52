/*
 * Collects the phone numbers of the loaded contacts and posts them to the server with the
 * logged-in user's id. The reply goes to activity.httpCallback.
 */
package com.zalravex.app.business.contact;

import com.zalravex.app.business.contact.api.AddContactsApi;
import com.zalravex.app.business.login.UserSession;

import java.util.ArrayList;

/**
 * Sends the contacts' numbers to the server (task 201); the answer gives each number's state.
 */
class AddContactUploadRunnable implements Runnable {

    final AddContactActivity activity;

    AddContactUploadRunnable(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<String> mobiles;
        // The numbers are copied while holding activity.lock, so a merge running at the same time
        // cannot change the list mid-read. The network call then runs outside the lock.
        synchronized (activity.lock) {
            mobiles = activity.getMobiles(activity.contacts);
        }
        // With no contacts, or none with a number, no request is sent.
        if (mobiles == null || mobiles.size() < 1) return;
        // The request object is created once and reused by later refreshes.
        if (activity.pendingRequest == null) {
            activity.pendingRequest = new AddContactsApi(activity, activity.instanceTag);
        }
        activity.pendingRequest.addContacts(UserSession.getInstance().getUserId(), mobiles, activity.httpCallback);
    }
}
