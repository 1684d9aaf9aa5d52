/*
 * Mutable login record: hx group ids and an hx password, a user id, name, mobile, rank and access
 * token, and three boolean flags, each with a getter and setter. No method validates or links the
 * fields, and setting one never updates another.
 */
package com.zalravex.app.model.login;

import java.io.Serializable;

public class UserLoginInfo implements Serializable {
    private String hxGroupId;
    /**
     * Serializing this object writes hxPassword and accessToken out with the other fields, because
     * neither is transient.
     */
    private String hxPassword;
    private String hxParentGroupId;
    private String userId;
    /**
     * expired is a boolean here, while SuperiorInfo keeps its isExpire as a String.
     */
    private boolean expired;
    /**
     * userRank is an int and defaults to 0 when never set.
     */
    private int userRank;
    private String userName;
    private String mobile;
    private String accessToken;
    /**
     * The field and its accessors use the exact spelling firsLogin. Serialization based on field
     * names keys on it, so renaming the field changes the mapped key.
     */
    private boolean firsLogin;
    /**
     * bindWX defaults to false until setBindWX is called.
     */
    private boolean bindWX;

    public String getHxGroupId() {
        return hxGroupId;
    }

    public void setHxGroupId(String hxGroupId) {
        this.hxGroupId = hxGroupId;
    }

    public String getHxPassword() {
        return hxPassword;
    }

    public void setHxPassword(String hxPassword) {
        this.hxPassword = hxPassword;
    }

    public String getHxParentGroupId() {
        return hxParentGroupId;
    }

    public void setHxParentGroupId(String hxParentGroupId) {
        this.hxParentGroupId = hxParentGroupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public int getUserRank() {
        return userRank;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isFirsLogin() {
        return firsLogin;
    }

    public void setFirsLogin(boolean firsLogin) {
        this.firsLogin = firsLogin;
    }

    public boolean isBindWX() {
        return bindWX;
    }

    public void setBindWX(boolean bindWX) {
        this.bindWX = bindWX;
    }
}
