/*
 * Unread message count with one content item; NewNoticeData.hasNoRead() counts a noRead above 0 as
 * unread.
 */
package com.zalravex.app.model.contact;

import java.io.Serializable;

public class UserMessageData implements Serializable {

    private int noRead;
    private UserMessageContent content;

    public int getNoRead() {
        return noRead;
    }

    public UserMessageContent getContent() {
        return content;
    }
}
