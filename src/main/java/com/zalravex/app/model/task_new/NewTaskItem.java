/*
 * Holds one task entry whose fields are all Strings, set and read through plain accessors without
 * any parsing.
 */
package com.zalravex.app.model.task_new;

import java.io.Serializable;

public class NewTaskItem implements Serializable {

    /**
     * isFinish and isReceive are Strings rather than booleans, so callers must compare them
     * against the text values they expect. No such check is made here.
     */
    private String isFinish;
    private String isReceive;
    /**
     * money stays as text, so formatting or summing it needs parsing by the caller.
     */
    private String money;
    private String msg;
    private String taskCode;
    private String taskDesc;
    private String taskId;
    private String taskTitle;

    public String getIsFinish() {
        return isFinish;
    }

    public String getIsReceive() {
        return isReceive;
    }

    public String getMoney() {
        return money;
    }

    public String getMsg() {
        return msg;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public void setIsReceive(String isReceive) {
        this.isReceive = isReceive;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }
}
