package com.zalravex.app.model.contact;

import java.io.Serializable;

/**
 * Unread counts polled for the contact tab: messages and friend requests.
 */
public class NewNoticeData implements Serializable {
    private UserMessageData message;
    private UserFriendData friend;

    public UserMessageData getMessage() {
        return message;
    }

    public void setMessage(UserMessageData message) {
        this.message = message;
    }

    public UserFriendData getFriend() {
        return friend;
    }

    public void setFriend(UserFriendData friend) {
        this.friend = friend;
    }

    /**
     * Whether any message or friend request is unread.
     */
    public boolean hasNoRead() {
        return (message != null && message.getNoRead() > 0) || (friend != null && friend.getNoRead() > 0);
    }
}
