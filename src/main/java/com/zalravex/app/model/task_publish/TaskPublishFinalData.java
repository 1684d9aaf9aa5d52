/*
 * Extends BaseResult with a single TaskConfirmData payload, which is null until setData is called.
 */
package com.zalravex.app.model.task_publish;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class TaskPublishFinalData extends BaseResult implements Serializable {

    private TaskConfirmData data;

    public TaskConfirmData getData() {
        return data;
    }

    public void setData(TaskConfirmData data) {
        this.data = data;
    }
}
