package com.zalravex.app.common.im;

import android.content.Context;

import com.hyphenate.chat.EMClient;

/**
 * After the chat SDK is set up: loads the saved conversations of a user logged in before.
 */
class ChatInitHelper {
    static void init(Context context) {
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().chatManager().loadAllConversations();
        }
    }
}
