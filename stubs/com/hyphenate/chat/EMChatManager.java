// Stand-in for the Hyphenate IM SDK (not served by the registries): sends and stores messages in the
// in-memory hub of EMClient and tells the listeners of the device where the receiver is logged in
// (a group's messages go to its members, EMGroupManager); a command message for a user logged in
// nowhere waits for that user's next login.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new ArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        if (user == null) return Collections.emptyMap();
        EMClient.handKeptGroupMessages(user);
        synchronized (client) {
            return new HashMap<String, EMConversation>(client.conversationsOf(user));
        }
    }

    /**
     * Empty here, unlike the Hyphenate SDK, which loads stored conversations into memory; in this
     * stub the conversations are already in memory.
     */
    public void loadAllConversations() {
    }

    public EMConversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = client.getCurrentUser();
        if (user == null) return null;
        EMClient.handKeptGroupMessages(user);
        return conversation(user, id, type, createIfNotExists);
    }

    /**
     * deleteMessages is ignored: the conversation is only dropped from the current user's map, and
     * its messages go with it.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        String user = client.getCurrentUser();
        if (user == null) return false;
        synchronized (client) {
            return client.conversationsOf(user).remove(id) != null;
        }
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Stores a message in the current user's conversation without sending it. */
    public void saveMessage(EMMessage message) {
        String user = client.getCurrentUser();
        if (user == null || message == null) return;
        conversation(user, message.getUserName(), typeOf(message), true).add(message);
    }

    /**
     * Runs synchronously: delivery to the receivers' devices and the callback both happen inside
     * this call, whereas the Hyphenate SDK sends in the background and reports through the
     * callback later.
     */
    public void sendMessage(EMMessage message) {
        String sender = client.getCurrentUser();
        if (sender == null) {
            message.status = EMMessage.Status.FAIL;
            if (message.callback != null) message.callback.onError(com.hyphenate.EMError.GENERAL_ERROR, "not logged in");
            return;
        }
        message.from = sender;
        message.direct = EMMessage.Direct.SEND;
        message.msgTime = System.currentTimeMillis();
        message.status = EMMessage.Status.SUCCESS;
        boolean cmd = message.getType() == EMMessage.Type.CMD;
        if (!cmd) conversation(sender, message.to, typeOf(message), true).add(message);
        List<String> receivers = new ArrayList<String>();
        if (message.chatType == EMMessage.ChatType.Chat) {
            receivers.add(message.to);
        } else {
            // The group's members but the sender get it; a later member gets it with the group's kept messages.
            receivers.addAll(EMGroupManager.membersOf(message.to));
            receivers.remove(sender);
            if (!cmd) EMClient.keepGroupMessage(message, sender, receivers);
        }
        for (String receiver : receivers) {
            EMMessage copy = message.receivedCopy();
            String id = message.chatType == EMMessage.ChatType.Chat ? sender : message.to;
            if (message.chatType != EMMessage.ChatType.Chat) EMClient.handKeptGroupMessages(receiver); // older ones first
            if (!cmd) conversation(receiver, id, typeOf(message), true).add(copy);
            // A plain message for a user logged in nowhere is only stored in that user's
            // conversation, and no listener hears of it at the next login, unlike the SDK's
            // offline messages; only command messages wait in the offline queue.
            EMClient device = receiver == null ? null : EMClient.deviceOf(receiver);
            if (device != null) device.chatManager().deliver(copy, cmd);
            else if (cmd && receiver != null) EMClient.keepOffline(receiver, copy);
        }
        if (message.callback != null) message.callback.onSuccess();
    }

    void deliver(EMMessage message, boolean cmd) {
        List<EMMessageListener> copy;
        synchronized (this) {
            copy = new ArrayList<EMMessageListener>(listeners);
        }
        List<EMMessage> list = Collections.singletonList(message);
        for (EMMessageListener listener : copy) {
            if (cmd) listener.onCmdMessageReceived(list);
            else listener.onMessageReceived(list);
        }
    }

    static EMConversation.EMConversationType typeOf(EMMessage message) {
        return message.chatType == EMMessage.ChatType.Chat ? EMConversation.EMConversationType.Chat
                : message.chatType == EMMessage.ChatType.GroupChat ? EMConversation.EMConversationType.GroupChat
                : EMConversation.EMConversationType.ChatRoom;
    }

    EMConversation conversation(String user, String id, EMConversation.EMConversationType type, boolean create) {
        synchronized (client) {
            Map<String, EMConversation> map = client.conversationsOf(user);
            EMConversation conversation = map.get(id);
            if (conversation == null && create) {
                conversation = new EMConversation(id, type);
                map.put(id, conversation);
            }
            return conversation;
        }
    }
}
