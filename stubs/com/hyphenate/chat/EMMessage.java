// Stand-in for the Hyphenate IM SDK (not served by the registries): a message held in memory by EMClient.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage implements Parcelable {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum Direct { SEND, RECEIVE }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis());
    static final Map<String, EMMessage> ALL = new HashMap<String, EMMessage>();

    final Type type;
    String msgId;
    String from;
    String to;
    long msgTime = System.currentTimeMillis();
    Direct direct = Direct.SEND;
    ChatType chatType = ChatType.Chat;
    Status status = Status.CREATE;
    boolean unread;
    EMMessageBody body;
    EMCallBack callback;
    final Map<String, Object> attributes = new HashMap<String, Object>();

    EMMessage(Type type) {
        this.type = type;
        this.msgId = String.valueOf(IDS.incrementAndGet());
        synchronized (ALL) {
            ALL.put(msgId, this);
        }
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.body = new EMTextMessageBody(content);
        message.to = to;
        return message;
    }

    /** The copy that the receiver's conversation holds. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type);
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.direct = Direct.RECEIVE;
        copy.chatType = chatType;
        copy.status = Status.SUCCESS;
        copy.unread = true;
        copy.body = body;
        copy.attributes.putAll(attributes);
        return copy;
    }

    public Type getType() { return type; }

    public String getMsgId() { return msgId; }

    public void setMsgId(String msgId) {
        synchronized (ALL) {
            ALL.remove(this.msgId);
            this.msgId = msgId;
            ALL.put(msgId, this);
        }
    }

    public String getFrom() { return from; }

    public void setFrom(String from) { this.from = from; }

    public String getTo() { return to; }

    public void setTo(String to) { this.to = to; }

    public void setReceipt(String to) { this.to = to; }

    /** The other party: the sender of a received message, the receiver of a sent one (the group for group chat). */
    public String getUserName() {
        return direct == Direct.RECEIVE && chatType == ChatType.Chat ? from : to;
    }

    public long getMsgTime() { return msgTime; }

    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }

    public Direct direct() { return direct; }

    public void setDirection(Direct direct) { this.direct = direct; }

    public ChatType getChatType() { return chatType; }

    public void setChatType(ChatType chatType) { this.chatType = chatType; }

    public Status status() { return status; }

    public boolean isUnread() { return unread; }

    public void setUnread(boolean unread) { this.unread = unread; }

    public EMMessageBody getBody() { return body; }

    public void addBody(EMMessageBody body) { this.body = body; }

    public void setMessageStatusCallback(EMCallBack callback) { this.callback = callback; }

    public void setAttribute(String key, String value) { attributes.put(key, value); }

    public void setAttribute(String key, boolean value) { attributes.put(key, value); }

    public void setAttribute(String key, int value) { attributes.put(key, value); }

    public void setAttribute(String key, long value) { attributes.put(key, value); }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public String getStringAttribute(String key) {
        Object value = attributes.get(key);
        // A missing key throws IllegalArgumentException here, where the Hyphenate SDK throws its
        // checked HyphenateException.
        if (value == null) throw new IllegalArgumentException("attribute " + key + " not found");
        return String.valueOf(value);
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : value == null ? defaultValue : Boolean.parseBoolean(String.valueOf(value));
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Number ? ((Number) value).intValue() : value == null ? defaultValue : Integer.parseInt(String.valueOf(value));
    }

    public int getIntAttribute(String key) {
        // A missing key throws IllegalArgumentException here, where the Hyphenate SDK throws its
        // checked HyphenateException.
        if (!attributes.containsKey(key)) throw new IllegalArgumentException("attribute " + key + " not found");
        return getIntAttribute(key, 0);
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + (body instanceof EMTextMessageBody ? ((EMTextMessageBody) body).getMessage() : body) + "}";
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel source) {
            String id = source.readString();
            synchronized (ALL) {
                return ALL.get(id);
            }
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
