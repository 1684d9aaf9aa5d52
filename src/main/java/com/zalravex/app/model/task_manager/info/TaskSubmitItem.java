/*
 * Describes one submission: an avatar and userName, an id, an int checkStatus and a nested
 * TaskDescData with text and images. Each accessor stores and returns its value as given.
 */
package com.zalravex.app.model.task_manager.info;

import java.io.Serializable;

public class TaskSubmitItem implements Serializable {

    private String avatar;
    private int checkStatus;
    private String id;
    /**
     * This nested object is null until setTaskDesc is called, so reading its text or images needs
     * a null check first.
     */
    private TaskDescData taskDesc;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getId() {
        return id;
    }

    public TaskDescData getTaskDesc() {
        return taskDesc;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTaskDesc(TaskDescData taskDesc) {
        this.taskDesc = taskDesc;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
