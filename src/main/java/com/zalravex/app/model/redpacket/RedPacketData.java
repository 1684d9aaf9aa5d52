/*
 * Describes one packet: its type, owner name, avatar, intro, total money, a summary string and the
 * list of RedPacketUserItem receivers. isEnd is an int flag that is read both raw through getIsEnd
 * and as a boolean through isEnd().
 */
package com.zalravex.app.model.redpacket;

import java.io.Serializable;
import java.util.ArrayList;

public class RedPacketData implements Serializable {
    private int type;//类型
    /**
     * 1 means finished; any other stored value, including the default 0, reads as not finished.
     */
    private int isEnd;//是否领完
    private String userName;
    private String avatar;
    private String intro;
    private String money;//红包总金额
    private String totalInfo;//总数信息
    private ArrayList<RedPacketUserItem> lists;

    public String getAvatar() {
        return avatar;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public ArrayList<RedPacketUserItem> getLists() {
        return lists;
    }

    public String getMoney() {
        return money;
    }

    public String getTotalInfo() {
        return totalInfo;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isEnd() {
        // True only for exactly 1, so a value such as 2 reads as false.
        return isEnd == 1;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public void setLists(ArrayList<RedPacketUserItem> lists) {
        this.lists = lists;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setTotalInfo(String totalInfo) {
        this.totalInfo = totalInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
