/*
 * Chat-opening callback for the order message screen. Once a result carries a user id, it asks the
 * activity stack manager to finish ChatActivity and then starts a fresh ChatActivity for that
 * user, using the session's identity name.
 */
package com.zalravex.app.business.message_center;

import android.text.TextUtils;

import com.melrifen.base.util.ActivityStackManager;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.chat.ChatActivity;
import com.zalravex.app.business.user.api.ResultListener;
import com.zalravex.app.common.util.UserSession;

class OrderMessageChatStarter implements ResultListener {
    final OrderMessageActivity activity;

    OrderMessageChatStarter(OrderMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String statusCode, String message, String userId, String userIcon, String customId) {
        // Status code and message are ignored, and a null or empty user id makes the whole result
        // a no-op.
        if (!TextUtils.isEmpty(userId)) {
            ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(ChatActivity.class);
            this.activity.startActivity(ChatActivity.createIntent(this.activity.getApplicationContext(), 2, userId, UserSession.getInstance().getIdentityName()));
        }
    }
}
