/*
 * Mutable bean for one row of the list in ReceiveDetailItem: avatar, name, time and amount, all
 * plain strings.
 */
package com.zalravex.app.model.call_up_red_pac;

import java.io.Serializable;

public class ReceiveInfoItem implements Serializable {
    private String avatar;
    private String userName;
    /**
     * Kept as text; no parsing or time zone handling happens here.
     */
    private String updateTime;
    /**
     * The amount stays a String, so no rounding occurs here.
     */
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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
