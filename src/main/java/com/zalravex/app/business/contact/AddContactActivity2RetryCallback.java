/*
 * When the page layout asks to reload, starts the activity's loadContacts again, the same path the
 * pull-down refresh uses.
 */
package com.zalravex.app.business.contact;

import com.melrifen.base.ui.layout.OnReloadListener;

/**
 * Retry reads the phone contacts again.
 */
class AddContactActivity2RetryCallback implements OnReloadListener {

    final AddContactActivity2 activity;

    AddContactActivity2RetryCallback(AddContactActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadContacts();
    }
}
