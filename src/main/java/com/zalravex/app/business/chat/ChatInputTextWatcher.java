package com.zalravex.app.business.chat;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the group chat input. This app has no member picker screen: @mentions are put into
 * the input by long-pressing an avatar (RedPacketChatFragment.onAvatarLongClick), so typing
 * changes nothing here.
 */
final class ChatInputTextWatcher implements TextWatcher {

    final RedPacketChatFragment chatFragment;

    ChatInputTextWatcher(RedPacketChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
