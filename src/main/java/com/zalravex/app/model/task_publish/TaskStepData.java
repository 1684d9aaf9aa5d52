/*
 * Extends BaseResult with a list of TaskStepsItem from the task_detail package. getData returns
 * the stored list itself, or null before setData is called.
 */
package com.zalravex.app.model.task_publish;

import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.task_detail.TaskStepsItem;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskStepData extends BaseResult implements Serializable {

    private ArrayList<TaskStepsItem> data;

    public ArrayList<TaskStepsItem> getData() {
        return data;
    }

    public void setData(ArrayList<TaskStepsItem> data) {
        this.data = data;
    }
}
