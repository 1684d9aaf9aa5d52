/*
 * Adds a data list of TaskItem to BaseResult; the list is null until set, so check it before
 * iterating.
 */
package com.zalravex.app.model.task_manager;

import com.zalravex.app.model.BaseResult;
import java.io.Serializable;
import java.util.ArrayList;

public class TaskListData extends BaseResult implements Serializable {
    private ArrayList<TaskItem> data;

    public ArrayList<TaskItem> getData() {
        return data;
    }

    public void setData(ArrayList<TaskItem> data) {
        this.data = data;
    }
}
