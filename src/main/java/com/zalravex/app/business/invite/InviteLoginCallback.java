/*
 * Handles the result of the Hyphenate login requested by InviteCodeActivity and continues that
 * page's chat flow.
 */
package com.zalravex.app.business.invite;

import android.text.TextUtils;

import com.zalravex.app.business.user.api.ResultListener;

/**
 * 环信登录回调
 */
class InviteLoginCallback implements ResultListener {
    final InviteCodeActivity activity;

    InviteLoginCallback(InviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String hxUsername, String hxPassword, String groupId, String parentGroupId, String token) {
        // Stores the user name for the later login in onSuccess, then branches three ways. An
        // empty password with hxRegistered "0" registers using that name. A set, non-"0"
        // hxRegistered opens the chat. Anything else, such as null, registers with an empty
        // mobile.
        activity.hxUsername = hxUsername;
        if (TextUtils.isEmpty(hxPassword) && TextUtils.equals("0", activity.hxRegistered)) {
            activity.addHxFriend(activity.hxUsername, activity.superiorUserId);
        } else if (!TextUtils.isEmpty(activity.hxRegistered) && !TextUtils.equals("0", activity.hxRegistered)) {
            activity.openChat();
        } else {
            activity.addHxFriend("", activity.superiorUserId);
        }
    }
}
