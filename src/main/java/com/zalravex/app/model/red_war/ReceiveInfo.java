/*
 * Holds the avatar, user name and money of one receipt as strings, with unchecked getters and
 * setters; it matches UserNames field for field, but the two types are unrelated.
 */
package com.zalravex.app.model.red_war;

import java.io.Serializable;

public class ReceiveInfo implements Serializable {
    private String avatar;
    private String userName;
    private String money;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
