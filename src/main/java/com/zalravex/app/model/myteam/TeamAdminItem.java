/*
 * Mutable admin entry of a team: user id, name and avatar as text, each with a plain getter and
 * setter that stores the value unchecked.
 */
package com.zalravex.app.model.myteam;

import java.io.Serializable;

public class TeamAdminItem implements Serializable {
    /**
     * All three fields start null until set.
     */
    private String userId;
    private String userName;
    private String avatar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
