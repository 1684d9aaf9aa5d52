/*
 * Chat-style message record in a live room. It holds type, content, sender name, an optional
 * VideoRecData payload, a time, and two local flags, isCurrentUser and isShow. compareTo ranks by
 * isCurrentUser first: messages from other users compare as equal to each other, every
 * current-user message ranks above them, and current-user messages are ordered by time. Gson takes
 * the sender name from the user_name key.
 */
package com.zalravex.app.model.livevideo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoRecMsg implements Serializable, Comparable<VideoRecMsg> {
    private String type;
    private String content;
    @SerializedName("user_name")
    private String userName;
    private VideoRecData data;
    private long time;
    /**
     * compareTo reads isCurrentUser, so set it through setCurrentUser before sorting, not after.
     */
    private boolean isCurrentUser;
    private boolean isShow;

    /**
     * A null argument gives 1, so null ranks below any message, and the same instance gives 0.
     */
    public int compareTo(VideoRecMsg videoRecMsg) {
        if (videoRecMsg == null) {
            return 1;
        }
        if (this == videoRecMsg) {
            return 0;
        }

        // These locals shadow the field name, and both values come from the getters.
        boolean isCurrentUser = isCurrentUser();
        boolean otherIsCurrentUser = videoRecMsg.isCurrentUser();
        if (isCurrentUser && otherIsCurrentUser) {
            // Both messages are from the current user, so the earlier time comes first. Times 100
            // and 200 give -1. Equal times give 0.
            return Long.compare(this.getTime(), videoRecMsg.getTime());

        } else if (isCurrentUser && !otherIsCurrentUser) {
            // A current-user message against another user's message gives 1. For example, sorting
            // one current-user message and two others in ascending order puts the current-user
            // message last.
            return 1;

        } else if (!isCurrentUser) {
            // This message is from another user, so it ranks lower than a current-user message and
            // equal to another user's message.
            return otherIsCurrentUser ? -1 : 0;
        }
        return 1;
    }

    public String getContent() {
        return content;
    }

    public VideoRecData getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isCurrentUser() {
        return isCurrentUser;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrentUser(boolean currentUser) {
        isCurrentUser = currentUser;
    }

    public void setData(VideoRecData data) {
        this.data = data;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "VideoRecMsg{" +
                "type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", userName='" + userName + '\'' +
                ", data=" + data +
                ", time=" + time +
                ", isCurrentUser=" + isCurrentUser +
                ", isShow=" + isShow +
                '}';
    }
}
