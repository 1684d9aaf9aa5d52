/*
 * Click handler that closes the owning FriendInfoActivity, whichever view was clicked.
 */
package com.zalravex.app.business.contact;

import android.view.View;

class FriendInfoCloseListener implements View.OnClickListener {

    final FriendInfoActivity activity;

    FriendInfoCloseListener(FriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
