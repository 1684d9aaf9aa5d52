/*
 * Takes a user lookup result for FriendInfoActivity and either requests chat registration for the
 * friend or opens the chat directly.
 */
package com.zalravex.app.business.contact;

import android.text.TextUtils;

import com.zalravex.app.business.user.api.ResultListener;

class FriendInfoUserListener implements ResultListener {

    final FriendInfoActivity activity;

    FriendInfoUserListener(FriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String uid, String hxUid, String username, String avatar, String nickname) {
        // Ignored until friendInfo has loaded. The uid is stored before branching so
        // requestHxRegister and openChat see it.
        if (activity.friendInfo != null) {
            activity.hxUserId = uid;
            // Example: an empty hxUid with getHxIsRegister "0" registers with the stored uid. A
            // present hxUid with flag "0", or an empty flag, registers with an empty id. Any other
            // flag, such as "1", opens the chat.
            if (TextUtils.isEmpty(hxUid)
                    && TextUtils.equals("0", activity.friendInfo.getHxIsRegister())) {
                activity.requestHxRegister(activity.hxUserId, activity.userId);
            } else if (TextUtils.isEmpty(activity.friendInfo.getHxIsRegister())
                    || TextUtils.equals("0", activity.friendInfo.getHxIsRegister())) {
                activity.requestHxRegister("", activity.userId);
            } else {
                activity.openChat();
            }
        }
    }
}
