/*
 * Runnable that refreshes the fragment's message list; it is posted onto the list view so the
 * refresh runs on the UI thread.
 */
package com.zalravex.app.business.chat;

final class MessageListRefresher implements Runnable {
    final RedPacketChatFragment chatFragment;

    MessageListRefresher(RedPacketChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void run() {
        chatFragment.refreshMessageList();
    }
}
