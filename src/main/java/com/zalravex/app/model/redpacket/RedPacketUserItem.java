/*
 * Describes one receiver row: avatar, nickname, the amount taken and the update time, all as
 * strings, plus an int isGood flag. isGood() is true only when the flag is exactly 1.
 */
package com.zalravex.app.model.redpacket;

import java.io.Serializable;

public class RedPacketUserItem implements Serializable {
    private String avatar;//用户头像
    private String userName;//用户昵称
    /**
     * Kept as a string, so sorting or summing amounts needs parsing first.
     */
    private String money;

    private String updateTime;
    private int isGood;

    public String getAvatar() {
        return avatar;
    }

    public int getIsGood() {
        return isGood;
    }

    public String getMoney() {
        return money;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isGood(){
        // The default 0, like any value other than 1, reads as false.
        return isGood == 1;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
