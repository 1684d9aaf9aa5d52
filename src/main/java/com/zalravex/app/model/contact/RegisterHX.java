/*
 * Mutable pair of two strings, user and friend, each with a plain getter and setter and no checks.
 */
package com.zalravex.app.model.contact;

import java.io.Serializable;

public class RegisterHX implements Serializable {
    private String user;
    private String friend;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }
}
