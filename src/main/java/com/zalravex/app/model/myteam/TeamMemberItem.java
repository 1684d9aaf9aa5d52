/*
 * Mutable member preview holding a name and an avatar, each with a plain getter and setter that
 * stores the value unchecked. Both start null.
 */
package com.zalravex.app.model.myteam;

import java.io.Serializable;

public class TeamMemberItem implements Serializable {
    private String userName;
    private String avatar;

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
