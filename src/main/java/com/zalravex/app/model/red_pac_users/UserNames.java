/*
 * Carries a user's name, avatar and money amount as three strings behind plain getters and
 * setters. The money stays text, so callers must parse it before any arithmetic.
 */
package com.zalravex.app.model.red_pac_users;

import java.io.Serializable;

public class UserNames implements Serializable {
    private String userName;
    private String money;
    private String avatar;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
