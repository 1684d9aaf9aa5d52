/*
 * One feed entry with an int type, author fields, a title, a time in seconds and nested content;
 * getters only.
 */
package com.zalravex.app.model.contact;

import java.io.Serializable;

public class UserDynamic implements Serializable {

    private int type;
    private String userName;
    private String avatar;
    private String title;
    /**
     * Seconds, so multiply by 1000 before handing it to millisecond APIs; for example 60 becomes
     * 60000.
     */
    private long addTime;//秒
    private UserDynamicContent content;

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public long getAddTime() {
        return addTime;
    }

    public UserDynamicContent getContent() {
        return content;
    }
}
