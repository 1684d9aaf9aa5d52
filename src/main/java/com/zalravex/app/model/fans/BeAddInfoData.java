/*
 * Holds one added user's display details as plain fields with getters and setters. Next to the
 * name, mobile, avatar and region, it keeps a consume name with a color string, an add-times
 * string and two int codes. Unlike ApplyBeAddData it carries no option lists, and no value is
 * parsed or checked.
 */
package com.zalravex.app.model.fans;

import java.io.Serializable;

public class BeAddInfoData implements Serializable {

    private String avatar;
    /**
     * The color is kept as a String; turning it into a displayable color is left to callers.
     */
    private String consumeColor;
    private String consumeName;
    private String mobile;
    private String userName;
    private String regionName;
    /**
     * addTimes is text, not a number, so any counting or sorting has to parse it first.
     */
    private String addTimes;
    private int sex;
    /**
     * openAddStatus is a bare int code; unlike FansStatusData's switches, no boolean helper
     * interprets it.
     */
    private int openAddStatus;


    public String getAddTimes() {
        return addTimes;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getConsumeColor() {
        return consumeColor;
    }

    public String getConsumeName() {
        return consumeName;
    }

    public String getMobile() {
        return mobile;
    }

    public int getOpenAddStatus() {
        return openAddStatus;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getSex() {
        return sex;
    }

    public String getUserName() {
        return userName;
    }

    public void setAddTimes(String addTimes) {
        this.addTimes = addTimes;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setConsumeColor(String consumeColor) {
        this.consumeColor = consumeColor;
    }

    public void setConsumeName(String consumeName) {
        this.consumeName = consumeName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOpenAddStatus(int openAddStatus) {
        this.openAddStatus = openAddStatus;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
