/*
 * Holds one task row as mutable fields, each stored and returned as given by a matching getter and
 * setter. Nothing is checked or converted, so strings stay null and ints stay 0 until set.
 */
package com.zalravex.app.model.task_manager;

import java.io.Serializable;

public class TaskItem implements Serializable {

    /**
     * Kept as a String here, while TaskSubmitItem keeps checkStatus as an int, so comparing the
     * two needs a conversion.
     */
    private String checkStatus;
    private String completeNum;
    private String id;
    /**
     * payStatus and taskManageStatus are ints, so an unset value reads as 0 rather than null.
     */
    private int payStatus;
    private String taskEndTime;
    private int taskManageStatus;
    /**
     * taskNum and completeNum are stored as text, so any arithmetic on them needs parsing first.
     */
    private String taskNum;
    private String title;
    private String unconfirmed;

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getCompleteNum() {
        return completeNum;
    }

    public String getId() {
        return id;
    }

    public int getPayStatus() {
        return payStatus;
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

    public String getTitle() {
        return title;
    }

    public String getUnconfirmed() {
        return unconfirmed;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCompleteNum(String completeNum) {
        this.completeNum = completeNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnconfirmed(String unconfirmed) {
        this.unconfirmed = unconfirmed;
    }
}
