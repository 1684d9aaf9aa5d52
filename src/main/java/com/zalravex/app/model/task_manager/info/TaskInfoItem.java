/*
 * Gathers the detail view of one task: header fields such as title, prices and end time, the
 * counts awaitCheck, passCheck and failCheck, and a list of TaskSubmitItem entries. Every field is
 * set and read only through plain accessors with no validation, so no value is derived from
 * another. It is the payload carried by TaskInfoData.
 */
package com.zalravex.app.model.task_manager.info;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskInfoItem implements Serializable {

    private String avatar;
    /**
     * awaitCheck, passCheck and failCheck are separate ints, and nothing here keeps their sum
     * equal to the size of taskSubmit.
     */
    private int awaitCheck;
    private String cateName;
    /**
     * An int copied in and out as given, with no range check, and 0 when never set.
     */
    private int color;
    private int failCheck;
    private String id;
    private int passCheck;
    private String taskEndTime;
    private int taskManageStatus;
    private String taskNum;
    /**
     * Holds the very list passed to setTaskSubmit, not a copy, and is null until set, so code that
     * iterates it must check for null first.
     */
    private ArrayList<TaskSubmitItem> taskSubmit;
    private String title;
    /**
     * totalPrice is stored rather than computed from unitPrice and taskNum, so these values can
     * disagree if they are set separately.
     */
    private String totalPrice;
    private String unitPrice;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public int getAwaitCheck() {
        return awaitCheck;
    }

    public String getCateName() {
        return cateName;
    }

    public int getColor() {
        return color;
    }

    public int getFailCheck() {
        return failCheck;
    }

    public String getId() {
        return id;
    }

    public int getPassCheck() {
        return passCheck;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public int getTaskManageStatus() {
        return taskManageStatus;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public ArrayList<TaskSubmitItem> getTaskSubmit() {
        return taskSubmit;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAwaitCheck(int awaitCheck) {
        this.awaitCheck = awaitCheck;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFailCheck(int failCheck) {
        this.failCheck = failCheck;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPassCheck(int passCheck) {
        this.passCheck = passCheck;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public void setTaskManageStatus(int taskManageStatus) {
        this.taskManageStatus = taskManageStatus;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public void setTaskSubmit(ArrayList<TaskSubmitItem> taskSubmit) {
        this.taskSubmit = taskSubmit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
