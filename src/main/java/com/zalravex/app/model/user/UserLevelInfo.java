/*
 * Serializable bean of one avatar string and five int values describing the user's level. Int
 * fields default to 0 when never set, and nothing here checks how level, maxLevel, need and next
 * relate.
 */
package com.zalravex.app.model.user;

import java.io.Serializable;

/**
 * 用户等级信息
 */

public class UserLevelInfo implements Serializable {

    private String avatar;
    private int level;//用户等级

    private int logoId;//用户等级图标ID

    private int maxLevel;

    private int need;
    private int next;

    /**
     * A plain read of the stored value; no bound against level is applied.
     */
    public int getMaxLevel() {
        return maxLevel;
    }

    public int getNeed() {
        return need;
    }

    public int getNext() {
        return next;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public int getLogoId() {
        return logoId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setNeed(int need) {
        this.need = need;
    }

    public void setNext(int next) {
        this.next = next;
    }
}
