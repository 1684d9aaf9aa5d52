/*
 * Extends BaseResult with a single TaskPublish payload, which is null until setData is called.
 */
package com.zalravex.app.model.task_publish;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class TaskPublishData extends BaseResult implements Serializable {

    private TaskPublish data;

    public TaskPublish getData() {
        return data;
    }

    public void setData(TaskPublish data) {
        this.data = data;
    }
}
