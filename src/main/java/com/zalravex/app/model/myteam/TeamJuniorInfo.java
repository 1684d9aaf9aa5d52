/*
 * Mutable junior entry used for selection. It holds id, name and avatar text, an int selection
 * value, and a subordinate marker that is stored as text but read as a boolean.
 */
package com.zalravex.app.model.myteam;

import java.io.Serializable;

public class TeamJuniorInfo implements Serializable {
    private String userId;
    private String userName;
    private String avatar;
    /**
     * Raw int with no check, so any value, including a negative one, is stored; it starts at 0.
     */
    private int isSelect;
    private String isSubordinate;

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

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * "1" marks a junior who is already a member below me; null or any other value is not.
     */
    public boolean isSubordinate() {
        return "1".equals(isSubordinate);
    }

    /**
     * Stores the raw text. Only "1" makes isSubordinate() return true; "01" or null gives false.
     */
    public void setIsSubordinate(String isSubordinate) {
        this.isSubordinate = isSubordinate;
    }
}
