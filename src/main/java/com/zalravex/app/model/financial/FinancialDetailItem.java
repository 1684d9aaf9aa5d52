/*
 * Holds one money-change log record whose fields are all strings, including the amount and the
 * times, exposed through plain getters and setters. isLiveOrder is the only derived value, and it
 * compares changeMark with a fixed code.
 */
package com.zalravex.app.model.financial;

import java.io.Serializable;

public class FinancialDetailItem implements Serializable {
    /** 直播订单的变动标记 */
    private static final String ORDER_LIVE_LOG = "2";
    /** 日志记录id */
    private String logId;
    /** 用户id */
    private String userId;
    /** 类型 */
    private String type;
    /** 添加时间 */
    private String addTime;
    /** 添加时间（小时） */
    private String addHour;
    /** 变动金额 */
    private String changeUserMoney;
    /** 变动标题 */
    private String changeTitle;
    /** 变动日志描述 */
    private String changeDesc;
    /** 变动标记 */
    private String changeMark;
    /** 入账状态 */
    private String intoAccountStatus;

    public String getAddHour() {
        return addHour;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getChangeDesc() {
        return changeDesc;
    }

    public String getChangeMark() {
        return changeMark;
    }

    public String getChangeTitle() {
        return changeTitle;
    }

    /**
     * The amount is kept as text; no parsing or arithmetic happens in this class.
     */
    public String getChangeUserMoney() {
        return changeUserMoney;
    }

    public String getIntoAccountStatus() {
        return intoAccountStatus;
    }

    public String getLogId() {
        return logId;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Calls equals on the constant rather than on changeMark, so a null mark gives false instead
     * of throwing. The match is exact text: "2" gives true, while " 2" or "02" gives false.
     */
    public boolean isLiveOrder() {
        return ORDER_LIVE_LOG.equals(changeMark);
    }

    public void setAddHour(String addHour) {
        this.addHour = addHour;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }

    public void setChangeMark(String changeMark) {
        this.changeMark = changeMark;
    }

    public void setChangeTitle(String changeTitle) {
        this.changeTitle = changeTitle;
    }

    public void setChangeUserMoney(String changeUserMoney) {
        this.changeUserMoney = changeUserMoney;
    }

    public void setIntoAccountStatus(String intoAccountStatus) {
        this.intoAccountStatus = intoAccountStatus;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
