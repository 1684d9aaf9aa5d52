package com.zalravex.app.business.contact;

import android.view.View;

/**
 * A tap outside the search bar closes the search screen.
 */
class ContactFinishListener implements View.OnClickListener {

    final ContactSearchActivity activity;

    ContactFinishListener(ContactSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
