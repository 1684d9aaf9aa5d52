/*
 * Mutable bean of one task entry with status codes, money amounts kept as strings, image and link
 * fields, and an isBack flag. Getters and setters pass values through unchecked; most fields are
 * Strings, only type and checkStatus are ints, and isBack is a boolean.
 */
package com.zalravex.app.model.get_red_war_packet;

import java.io.Serializable;

public class RedPacketItem implements Serializable {
    private String taskId;
    /**
     * type and checkStatus default to 0 when unset; no method here interprets their codes.
     */
    private int type;
    private int checkStatus;
    private String checkRank;
    private String addTime;
    /**
     * Amounts such as totalPrice, sendMoney and surplusMoney are text; parse them before
     * arithmetic, and nothing here checks that they add up.
     */
    private String totalPrice;
    private String taskNum;
    private String activityTime;
    private String sendMoney;
    private String surplusMoney;
    /**
     * The getter is showIsBack() and the setter setIsBack(); JavaBean introspection, which looks
     * for an is or get prefix, will find no getter for this flag.
     */
    private boolean isBack;
    private String title;
    private String imgUrl;
    /**
     * imgUrl and imgMinUrl are separate; nothing derives one from the other.
     */
    private String imgMinUrl;
    private String linkUrl;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCheckRank() {
        return checkRank;
    }

    public void setCheckRank(String checkRank) {
        this.checkRank = checkRank;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getSendMoney() {
        return sendMoney;
    }

    public void setSendMoney(String sendMoney) {
        this.sendMoney = sendMoney;
    }

    public String getSurplusMoney() {
        return surplusMoney;
    }

    public void setSurplusMoney(String surplusMoney) {
        this.surplusMoney = surplusMoney;
    }

    /**
     * Returns the flag as stored, false when it was never set.
     */
    public boolean showIsBack() {
        return isBack;
    }

    public void setIsBack(boolean isBack) {
        this.isBack = isBack;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgMinUrl() {
        return imgMinUrl;
    }

    public void setImgMinUrl(String imgMinUrl) {
        this.imgMinUrl = imgMinUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
