package com.zalravex.app.business.classroom.im.common.history.store;

import com.zalravex.app.business.classroom.im.db.ChatDbManager;
import com.zalravex.app.model.im.IMRecMsg;
import com.zalravex.app.model.im.IMRecMsgData;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The messages of the open classroom: every new message is stored locally, shown by the chat
 * screen's list (see open) and sent to the class's members through the channel that binds the
 * screen to its chat service (CommonUtil.bind).
 */
public class ChatHistoryManager {

    public interface Listener {
        void onMessageAdded(IMRecMsg msg);
    }

    public interface Channel {
        void send(IMRecMsg msg);
    }

    private static ChatHistoryManager instance;

    private final ArrayList<IMRecMsg> messages = new ArrayList<>();
    private String courseId;
    private Listener listener;
    private Channel channel;

    public static synchronized ChatHistoryManager getInstance() {
        if (instance == null) {
            instance = new ChatHistoryManager();
        }
        return instance;
    }

    /**
     * Starts the history of a classroom afresh; its chat service shows what was said (appendMessage).
     */
    public void open(String courseId, Listener listener) {
        messages.clear();
        this.courseId = courseId;
        this.listener = listener;
    }

    public void close(Listener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public ArrayList<IMRecMsg> getMessages() {
        return messages;
    }

    /**
     * Adds a text message and returns it.
     */
    public IMRecMsg addMessage(String content) {
        IMRecMsg msg = newMessage("text");
        msg.getData().setContent(content);
        return add(msg);
    }

    public IMRecMsg newMessage(String type) {
        IMRecMsgData data = new IMRecMsgData();
        data.setMsgId(UUID.randomUUID().toString());
        data.setCourseId(courseId);
        data.setAddTime(System.currentTimeMillis() / 1000);
        IMRecMsg msg = new IMRecMsg();
        msg.setType(type);
        msg.setData(data);
        return msg;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * Adds a message made on this phone, keeps it locally and sends it to the class.
     */
    public IMRecMsg add(IMRecMsg msg) {
        appendMessage(msg);
        ChatDbManager.getInstance().saveMessage(msg.getDBData(), null);
        if (channel != null) {
            channel.send(msg);
        }
        return msg;
    }

    /**
     * Shows a message of the class that its chat service holds or brings.
     */
    public void appendMessage(IMRecMsg msg) {
        messages.add(msg);
        if (listener != null) {
            listener.onMessageAdded(msg);
        }
    }
}
