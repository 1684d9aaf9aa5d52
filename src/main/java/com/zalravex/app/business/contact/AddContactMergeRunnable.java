/*
 * Merges the server's per-number answer into the activity's phone contacts and then redraws the
 * list. The merge runs under activity.lock, the same lock AddContactUploadRunnable holds while it
 * reads the numbers, so neither sees the list half-changed. Only the redraw is posted to the UI
 * thread.
 */
package com.zalravex.app.business.contact;

import android.text.TextUtils;

import com.zalravex.app.model.contact.ContactState;
import com.zalravex.app.model.contact.SimpleContact;

import java.util.ArrayList;

/**
 * Copies the server's state and user id onto the phone contacts with the same number, then
 * redraws the list.
 */
class AddContactMergeRunnable implements Runnable {

    final AddContactActivity activity;
    final ArrayList<ContactState> states;

    AddContactMergeRunnable(AddContactActivity activity, ArrayList<ContactState> states) {
        this.activity = activity;
        this.states = states;
    }

    @Override
    public void run() {
        // If contacts is null the method returns from inside the lock and never reaches the
        // redraw.
        synchronized (activity.lock) {
            if (activity.contacts == null) return;
            for (ContactState state : states) {
                // Null states and states without a mobile are skipped. Every contact whose number
                // matches is updated, so duplicates in the phone book all change, and a later
                // state for the same number overwrites an earlier one.
                if (state == null || TextUtils.isEmpty(state.getMobile())) continue;
                for (SimpleContact contact : activity.contacts) {
                    if (contact != null && state.getMobile().equals(contact.getMobile())) {
                        contact.setState(state.getState());
                        contact.setUserId(state.getUserId());
                    }
                }
            }
        }
        // notifyDataSetChanged must run on the UI thread, so it is posted rather than called here.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
