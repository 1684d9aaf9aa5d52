package com.zalravex.app.business.classroom.im.common.helper;

/**
 * Passes classroom chat text through the sensitive-word filter before it is sent. No word list
 * is loaded in this app, so the text comes back unchanged.
 */
public class ChatMessageSender {

    public interface SensitiveWordCallback {
        void onSensitiveWordChecked(String originContent, String newContent);
    }

    private static ChatMessageSender instance;

    public static synchronized ChatMessageSender getInstance() {
        if (instance == null) {
            instance = new ChatMessageSender();
        }
        return instance;
    }

    public void filterSensitiveWords(String content, SensitiveWordCallback callback) {
        if (callback != null) {
            callback.onSensitiveWordChecked(content, content);
        }
    }
}
