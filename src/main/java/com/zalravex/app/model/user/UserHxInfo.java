/*
 * Serializable holder of five string values for one user: userId, userHxPassword, userHxGroupId,
 * teamId and parentGroupId. Each has a plain getter and setter with no validation or defaults, so
 * any field left unset reads back as null.
 */
package com.zalravex.app.model.user;

import java.io.Serializable;

public class UserHxInfo implements Serializable {
    private String userId;
    private String userHxPassword;
    private String userHxGroupId;
    private String teamId;
    private String parentGroupId;

    /**
     * Joins all five fields in declaration order, each wrapped in single quotes. For example,
     * userId "7" with everything else unset gives UserHxInfo{userId='7', userHxPassword='null',
     * ...}, so a null prints as the word null inside the quotes.
     */
    @Override
    public String toString() {
        return "UserHxInfo{" +
                "userId='" + userId + '\'' +
                ", userHxPassword='" + userHxPassword + '\'' +
                ", userHxGroupId='" + userHxGroupId + '\'' +
                ", teamId='" + teamId + '\'' +
                ", parentGroupId='" + parentGroupId + '\'' +
                '}';
    }

    public String getParentGroupId() {
        return parentGroupId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getUserHxGroupId() {
        return userHxGroupId;
    }

    public String getUserHxPassword() {
        return userHxPassword;
    }

    public String getUserId() {
        return userId;
    }

    public void setParentGroupId(String parentGroupId) {
        this.parentGroupId = parentGroupId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setUserHxGroupId(String userHxGroupId) {
        this.userHxGroupId = userHxGroupId;
    }

    public void setUserHxPassword(String userHxPassword) {
        this.userHxPassword = userHxPassword;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
