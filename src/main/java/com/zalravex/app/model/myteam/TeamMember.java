/*
 * Mutable team member bean: identity and contact text, join time as text, an int rank and an
 * expiry flag. Each has a plain getter and setter that stores the value unchecked.
 */
package com.zalravex.app.model.myteam;

import java.io.Serializable;

public class TeamMember implements Serializable {
    private String userId;
    private String mobile;
    private String userName;
    private String avatar;
    /**
     * Held as text, so sorting by it compares strings unless it is parsed first.
     */
    private String addTime;
    /**
     * Starts at 0 until set; no range is enforced here.
     */
    private int userRank;
    /**
     * Boolean that starts false; it is read through isExpire() and written through setIsExpire.
     */
    private boolean isExpire;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getUserRank() {
        return userRank;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }

    public boolean isExpire() {
        return isExpire;
    }

    public void setIsExpire(boolean isExpire) {
        this.isExpire = isExpire;
    }
}
