/*
 * Extends BaseResult with the id of a task and a step string that isHasStep turns into a boolean.
 */
package com.zalravex.app.model.task_publish;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class TaskPublish extends BaseResult implements Serializable {

    /**
     * isHasStep calls equals on this constant rather than on step, so a null step gives false
     * instead of throwing. Exactly "1" gives true, and text such as "0" or "01" gives false.
     */
    private static final String HAS_STEP = "1";
    private String step;
    private String taskId;

    public String getStep() {
        return step;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isHasStep() {
        return HAS_STEP.equals(step);
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
