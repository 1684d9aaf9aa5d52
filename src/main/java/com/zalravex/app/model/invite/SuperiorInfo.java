/*
 * Read-only profile of the inviter: a user id, name and avatar, an hxIsRegister marker, an integer
 * rank and an isExpire marker.
 */
package com.zalravex.app.model.invite;

import java.io.Serializable;

/**
 * The superior (inviter) of the user.
 */
public class SuperiorInfo implements Serializable {

    private String userId;
    private String userName;
    private String avatar;
    /**
     * hxIsRegister and isExpire are strings, not booleans, so checks on them must compare text and
     * must handle null.
     */
    private String hxIsRegister;
    private int userRank;
    private String isExpire;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHxIsRegister() {
        return hxIsRegister;
    }

    public int getUserRank() {
        return userRank;
    }

    public String getIsExpire() {
        return isExpire;
    }
}
