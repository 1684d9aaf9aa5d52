/*
 * Mutable team list entry: a boolean identity flag, avatar, name, member number and team id. Each
 * has a plain getter and setter that stores the value unchecked.
 */
package com.zalravex.app.model.myteam;

import java.io.Serializable;

public class TeamItem implements Serializable {
    /**
     * Starts false; it is read through isIdentity().
     */
    private boolean identity;
    private String avatar;
    private String name;
    /**
     * An int, so it starts at 0 until set.
     */
    private int number;
    private String teamId;

    public boolean isIdentity() {
        return identity;
    }

    public void setIdentity(boolean identity) {
        this.identity = identity;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
