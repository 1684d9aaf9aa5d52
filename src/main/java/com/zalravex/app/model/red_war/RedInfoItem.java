/*
 * Holds the state of one activity: a string status code, a countdown, money totals kept as
 * strings, and a list of ReceiveInfo entries. The four boolean checks each compare one fixed code
 * with status. At most one of them is true at a time, and for a code outside "1" to "4" none is.
 */
package com.zalravex.app.model.red_war;

import java.io.Serializable;
import java.util.ArrayList;

public class RedInfoItem implements Serializable {
    /**
     * The codes are compared as strings, so a status sent as "01" or " 1" matches none of them.
     */
    private static final String STATUS_READY = "1";//活动已经开启
    private static final String STATUS_COUNT_DOWN = "2";//活动倒计时
    private static final String STATUS_ACTING = "3";//活动已开抢
    private static final String STATUS_DONE = "4";//活动结束了

    private String status;//活动状态
    private long countDown;//活动倒计时
    private String surplusMoney;//剩余红包金额
    private String totalMoney;//总的红包金额
    private String activityNumber;//活动约定人数
    private ArrayList<ReceiveInfo> lists;

    public String getActivityNumber() {
        return activityNumber;
    }

    public long getCountDown() {
        return countDown;
    }

    public ArrayList<ReceiveInfo> getLists() {
        return lists;
    }

    public String getStatus() {
        return status;
    }

    public String getSurplusMoney() {
        return surplusMoney;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public boolean isAlready() {
        // The constant is the receiver of equals, so a null status gives false here and in the
        // other three checks instead of throwing.
        return STATUS_READY.equals(status);
    }

    public boolean isNeedCountDown() {
        return STATUS_COUNT_DOWN.equals(status);
    }

    public boolean isActing() {
        return STATUS_ACTING.equals(status);
    }

    public boolean isDone() {
        return STATUS_DONE.equals(status);
    }

    public void setActivityNumber(String activityNumber) {
        this.activityNumber = activityNumber;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public void setLists(ArrayList<ReceiveInfo> lists) {
        this.lists = lists;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSurplusMoney(String surplusMoney) {
        this.surplusMoney = surplusMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
