/*
 * Pairs a submission's text with a list of image strings, exposed through plain getters and
 * setters.
 */
package com.zalravex.app.model.task_manager.info;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskDescData implements Serializable {

    private String taskCommitContent;
    /**
     * getTaskImg returns this same list, not a copy, so a caller's changes show up here. It is
     * null until setTaskImg is called.
     */
    private ArrayList<String> taskImg;

    public String getTaskCommitContent() {
        return taskCommitContent;
    }

    public ArrayList<String> getTaskImg() {
        return taskImg;
    }

    public void setTaskCommitContent(String taskCommitContent) {
        this.taskCommitContent = taskCommitContent;
    }

    public void setTaskImg(ArrayList<String> taskImg) {
        this.taskImg = taskImg;
    }
}
