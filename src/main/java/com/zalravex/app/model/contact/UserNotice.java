/*
 * Read-only notice with a title, content, a time in seconds and an int remind type.
 */
package com.zalravex.app.model.contact;

import java.io.Serializable;

public class UserNotice implements Serializable {

    private String title;
    private String content;
    private long addTime;//秒
    /**
     * Defaults to 0, and no method here interprets it.
     */
    private int remindType;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getAddTime() {
        return addTime;
    }

    public int getRemindType() {
        return remindType;
    }
}
