package com.zalravex.app.business.classroom.im.common.history.store;

import com.zalravex.app.business.classroom.im.db.ChatDbManager;
import com.zalravex.app.model.im.IMRecMsg;
import com.zalravex.app.model.im.IMRecMsgData;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The messages of the open classroom: every new message is stored locally and shown by the
 * chat screen's list (see setListener).
 */
public class ChatHistoryManager {

    public interface Listener {
        void onMessageAdded(IMRecMsg msg);
    }

    private static ChatHistoryManager instance;

    private final ArrayList<IMRecMsg> messages = new ArrayList<>();
    private String courseId;
    private Listener listener;

    public static synchronized ChatHistoryManager getInstance() {
        if (instance == null) {
            instance = new ChatHistoryManager();
        }
        return instance;
    }

    /**
     * Starts the history of a classroom; the messages of another one are dropped.
     */
    public void open(String courseId, Listener listener) {
        if (courseId == null || !courseId.equals(this.courseId)) {
            messages.clear();
        }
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

    public IMRecMsg add(IMRecMsg msg) {
        messages.add(msg);
        ChatDbManager.getInstance().saveMessage(msg.getDBData(), null);
        if (listener != null) {
            listener.onMessageAdded(msg);
        }
        return msg;
    }
}
