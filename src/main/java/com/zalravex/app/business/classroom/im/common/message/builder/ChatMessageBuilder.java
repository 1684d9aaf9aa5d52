/*
 * Turns the founder's text, voice or image data into a history message and hands it to
 * ChatHistoryManager.add, which shows it, saves it in the local table and passes it to the send
 * channel.
 */
package com.zalravex.app.business.classroom.im.common.message.builder;

import com.zalravex.app.business.classroom.im.common.history.store.ChatHistoryManager;
import com.zalravex.app.model.im.IMRecMsg;

/**
 * Builds the founder's text, voice and image messages and adds them to the classroom history.
 */
public class ChatMessageBuilder {

    private static ChatMessageBuilder instance;

    public static synchronized ChatMessageBuilder getInstance() {
        if (instance == null) {
            instance = new ChatMessageBuilder();
        }
        return instance;
    }

    public IMRecMsg buildTextMessage(String content) {
        return ChatHistoryManager.getInstance().addMessage(content);
    }

    /**
     * @param duration seconds
     * @param size     bytes
     */
    public IMRecMsg buildAudioMessage(String courseId, String url, int duration, long size) {
        IMRecMsg msg = ChatHistoryManager.getInstance().newMessage("voice");
        // Replaces the course id that newMessage copied from the open classroom with the one the
        // caller passes.
        msg.getData().setCourseId(courseId);
        msg.getData().setUrl(url);
        msg.getData().setDuration(duration);
        msg.getData().setSize(size);
        return ChatHistoryManager.getInstance().add(msg);
    }

    public IMRecMsg buildImageMessage(String url, String resizeUrl, int width, int height) {
        // Unlike the voice message, an image keeps the open classroom's course id from newMessage.
        IMRecMsg msg = ChatHistoryManager.getInstance().newMessage("image");
        msg.getData().setUrl(url);
        msg.getData().setResizeUrl(resizeUrl);
        msg.getData().setWidth(width);
        msg.getData().setHeight(height);
        return ChatHistoryManager.getInstance().add(msg);
    }
}
