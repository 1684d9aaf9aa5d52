/*
 * Extends BaseResult with one data field holding a TaskInfoItem, which is null until setData is
 * called.
 */
package com.zalravex.app.model.task_manager.info;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class TaskInfoData extends BaseResult implements Serializable {

    private TaskInfoItem data;

    public TaskInfoItem getData() {
        return data;
    }

    public void setData(TaskInfoItem data) {
        this.data = data;
    }
}
