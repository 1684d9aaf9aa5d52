package com.zalravex.app.business.contact;

import android.text.TextUtils;

import com.zalravex.app.business.chat.ChatActivity;
import com.zalravex.app.business.user.api.ResultListener;
import com.zalravex.app.common.util.UserSession;

/**
 * After the chat login of a "send group message" notice, opens my identity team's group chat.
 */
class UserNoticeChatCallback implements ResultListener {

    final UserNoticeActivity activity;

    UserNoticeChatCallback(UserNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String username, String password, String groupId, String parentGroupId, String token) {
        if (TextUtils.isEmpty(groupId) || activity.isFinishing()) return;
        activity.startActivity(ChatActivity.createIntent(activity, 2, groupId,
                UserSession.getInstance().getIdentityName()));
    }
}
