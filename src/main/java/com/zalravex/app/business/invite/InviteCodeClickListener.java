/*
 * Opens InviteCodeActivity when clicked, using the held InviteFriendActivity both as the Intent's
 * context and as the component that starts it.
 */
package com.zalravex.app.business.invite;

import android.content.Intent;
import android.view.View;

/**
 * 输入邀请码监听
 */
class InviteCodeClickListener implements View.OnClickListener {

    final InviteFriendActivity activity;

    InviteCodeClickListener(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, InviteCodeActivity.class));
    }
}
