/*
 * Lets EaseUI get a user's nickname and avatar by forwarding both overloads to ChatHelper. The
 * overload that takes a message can take the profile from that message's attributes.
 */
package com.zalravex.app.common.im;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * Lets EaseUI resolve nicknames and avatars through ChatHelper. It is registered during initImSdk.
 */
class ChatUserProfileProvider implements EaseUI.EaseUserProfileProvider {
    final ChatHelper chatHelper;

    ChatUserProfileProvider(ChatHelper chatHelper) {
        this.chatHelper = chatHelper;
    }

    @Override
    public EaseUser getUser(String username) {
        return chatHelper.getEaseUser(username);
    }

    @Override
    public EaseUser getUser(String username, EMMessage message) {
        // A null message makes ChatHelper fall back to the friend-store lookup.
        return chatHelper.getEaseUserFromMessage(username, message);
    }
}
