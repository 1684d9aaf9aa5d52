/*
 * Finishes FriendSearchActivity on any click of the view it is attached to.
 */
package com.zalravex.app.business.contact;

import android.view.View;

class FriendSearchBackListener implements View.OnClickListener{
    final FriendSearchActivity activity;

    FriendSearchBackListener(FriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
