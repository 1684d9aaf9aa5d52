/*
 * Mutable bean with a plain getter and setter for each of its four text fields, which identify a
 * team, a user, and that user's display name and avatar.
 */
package com.zalravex.app.model.myteam;

import java.io.Serializable;

public class JoinTeamItem implements Serializable {
    /**
     * The setters store values as given, with no checks, so null and empty strings pass through.
     */
    private String teamId;
    private String userId;
    private String name;
    private String avatar;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
