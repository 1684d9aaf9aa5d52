/*
 * Serializable record of one diamond change for a user, with ids, the changed amount, a change
 * label, a description, a date string, an hour string and a numeric add time. Each accessor only
 * reads or writes its own field, with no parsing or conversion.
 */
package com.zalravex.app.model.charge;

import java.io.Serializable;

/**
 * 增加钻石日志
 */
public class DiamondLog implements Serializable {

    private String logId;
    private String userId;
    /**
     * The amount is kept as text, so any numeric use must parse it first, since no accessor
     * converts it.
     */
    private String changeDiamonds; //变化钻石
    private String changeTitle; //增加或减去

    public String getAddHour() {
        return addHour;
    }

    public void setAddHour(String addHour) {
        this.addHour = addHour;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getChangeDesc() {
        return changeDesc;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }

    private String changeDesc; //变更描述
    private String date;
    private String addHour;
    /**
     * Unlike date and addHour this is a long, and getAddTime returns it unchanged, with no scaling
     * by 1000 as CourseInfoData does for its times.
     */
    private long addTime;

    public String getChangeDiamonds() {
        return changeDiamonds;
    }

    public String getChangeTitle() {
        return changeTitle;
    }

    public String getDate() {
        return date;
    }

    public String getLogId() {
        return logId;
    }

    public String getUserId() {
        return userId;
    }

    public void setChangeDiamonds(String changeDiamonds) {
        this.changeDiamonds = changeDiamonds;
    }

    public void setChangeTitle(String changeTitle) {
        this.changeTitle = changeTitle;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
