/*
 * Links a classroom activity to its course's group chat through the IM client and
 * ChatHistoryManager. bind first replays the stored group messages into the history and marks them
 * read. It then sets the history's send channel to post into the group, and listens for incoming
 * messages of that group, appending them on the UI thread. An activity-lifecycle callback removes
 * the message listener, and itself, when that same activity is destroyed. Every IM message that
 * enters the history goes through appendMessage.
 */
package com.melrifen.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.zalravex.app.business.classroom.im.common.history.store.ChatHistoryManager;
import com.zalravex.app.model.im.IMRecMsg;

import java.util.List;

/**
 * Binds a classroom screen to its chat service: the course's group on the IM that the app signs
 * into (one group a course, each message its IMRecMsg as JSON text). The screen shows what the group
 * holds, what members send reaches it while it is open, and what it adds to the history is sent to
 * the group. Unbound when the screen is destroyed.
 */
public class CommonUtil {
    /** Starts the id of each course's group; the contacts' message list and badge leave those groups out. */
    public static final String CLASS_GROUP = "course";

    public static void bind(final Activity screen) {
        // The group id is CLASS_GROUP followed by the course_id extra; for example, course id 42
        // gives "course42".
        final String group = CLASS_GROUP + screen.getIntent().getStringExtra("course_id");
        final EMChatManager chat = EMClient.getInstance().chatManager();
        final ChatHistoryManager history = ChatHistoryManager.getInstance();
        // The true flag asks the chat manager to create the conversation if it does not exist yet.
        EMConversation conversation = chat.getConversation(group, EMConversation.EMConversationType.GroupChat, true);
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                appendMessage(history, message);
            }
            conversation.markAllMessagesAsRead();
        }
        history.setChannel(new ChatHistoryManager.Channel() {
            @Override
            public void send(IMRecMsg msg) {
                // Each history entry travels as a group text message whose body is
                // msg.getDBData().
                EMMessage message = EMMessage.createTxtSendMessage(msg.getDBData(), group);
                message.setChatType(EMMessage.ChatType.GroupChat);
                chat.sendMessage(message);
            }
        });
        final EMMessageListener listener = new EMMessageListener() {
            @Override
            public void onMessageReceived(final List<EMMessage> messages) {
                // Appends are posted to the screen's UI thread, so the history is only changed
                // there.
                screen.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (EMMessage message : messages) {
                            // The listener receives messages from every conversation, so only
                            // those addressed to this group are kept.
                            if (group.equals(message.getTo())) {
                                appendMessage(history, message);
                            }
                        }
                    }
                });
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        };
        chat.addMessageListener(listener);
        screen.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // The callback is registered on the whole application, so it checks that the
                // destroyed activity is this screen before unregistering both the listener and
                // itself.
                if (activity == screen) {
                    chat.removeMessageListener(listener);
                    screen.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private static void appendMessage(ChatHistoryManager history, EMMessage message) {
        // Only text bodies are parsed, as IMRecMsg JSON. Other bodies, a null parse result and a
        // message with no data are all skipped.
        IMRecMsg msg = message.getBody() instanceof EMTextMessageBody
                ? JsonUtils.fromJson(((EMTextMessageBody) message.getBody()).getMessage(), IMRecMsg.class) : null;
        if (msg != null && msg.getData() != null) {
            history.appendMessage(msg);
        }
    }
}
