/*
 * Mutable bean holding a message's text and its int push time.
 */
package com.zalravex.app.model.contact;

import java.io.Serializable;

public class UserMessageContent implements Serializable {
    private String content;
    /**
     * Stored as int, unlike the long addTime fields in UserDynamic and UserNotice; widen it to
     * long before multiplying so the result cannot overflow.
     */
    private int pushTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPushTime() {
        return pushTime;
    }

    public void setPushTime(int pushTime) {
        this.pushTime = pushTime;
    }
}
