/*
 * Callback for a step row's edit button, given the step and index.
 */
package com.zalravex.app.business.task_publish.adapter;

import com.zalravex.app.model.task_detail.TaskStepsItem;

public interface TaskStepActionListener {
   public void onStepEdit(TaskStepsItem step, int position);
}
