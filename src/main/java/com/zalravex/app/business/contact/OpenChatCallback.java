/*
 * Deferred chat opening, used when openConversation finds no prior chat login. It captures the
 * conversation, record and chat type. When the login request reports back, it opens ChatActivity
 * the same way the logged-in path does.
 */
package com.zalravex.app.business.contact;

import com.hyphenate.chat.EMConversation;
import com.melrifen.base.util.ActivityStackManager;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.chat.ChatActivity;
import com.zalravex.app.business.user.api.ResultListener;
import com.zalravex.app.model.message.MessageRecord;

class OpenChatCallback implements ResultListener {
    final ContactMessageFragment fragment;
    final EMConversation conversation;
    final MessageRecord record;
    final int chatType;

    OpenChatCallback(ContactMessageFragment fragment, EMConversation conversation,
                     MessageRecord record, int chatType) {
        this.fragment = fragment;
        this.conversation = conversation;
        this.record = record;
        this.chatType = chatType;
    }

    @Override
    public void onResult(String otherItemGroupId, String identityItemGroupId,
                         String otherItemUserId, String identityMemberId, String memberIdentity) {
        // 登陆结果
        if (conversation != null && record != null && fragment.activity != null) {
            ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(ChatActivity.class);
            fragment.startActivity(ChatActivity.createIntent(fragment.activity, chatType, conversation.getUserName(), record.getNickName()));
        }
    }
}
