/*
 * Holds a packet owner's profile (id, nickname, avatar, intro), three int state flags and an
 * expiry time kept as a string. Each flag has a raw getter and a boolean view that is true only
 * when the stored value is exactly 1. Any other value, including the default 0, reads as false.
 * toString lists the profile fields and isGet and isEnd, but leaves out isOver and expireTime.
 */
package com.zalravex.app.model.redpacket;

import java.io.Serializable;

public class RedPacketInfo implements Serializable {

    private String userId;//用户 id
    private String userName;//用户昵称
    private String avatar;//用户头像
    private String intro;//简介
    /**
     * isGet, isEnd and isOver are kept as ints so the raw values stay available next to their
     * boolean views.
     */
    private int isGet;
    private int isEnd;
    private int isOver;
    private String expireTime;//红包过期时间

    public String getAvatar() {
        return avatar;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public boolean isEnd() {
        return isEnd == 1;
    }

    public int getIsGet() {
        return isGet;
    }

    public int getIsOver() {
        return isOver;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Compares with 1, so a flag value of 2 or -1 reads as false rather than true.
     */
    public boolean isGet() {
        return isGet == 1;
    }

    public boolean isOver() {
        return isOver == 1;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public void setIsGet(int isGet) {
        this.isGet = isGet;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "RedPacketInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", intro='" + intro + '\'' +
                ", isGet=" + isGet +
                ", isEnd=" + isEnd +
                '}';
    }

}
