/*
 * Opens TaskStepEditActivity for a step tapped in the step list, passing the task id, the step and
 * its position, and waits for a result under request code 160.
 */
package com.zalravex.app.business.task_publish;

import com.zalravex.app.business.task_publish.adapter.TaskStepActionListener;
import com.zalravex.app.model.task_detail.TaskStepsItem;

class TaskPublishTwoStepListener implements TaskStepActionListener {
  final TaskPublishTwoActivity activity;

  TaskPublishTwoStepListener(TaskPublishTwoActivity activity) {
    this.activity = activity;
  }

  @Override public void onStepEdit(TaskStepsItem stepItem, int position) {
    // TaskStepEditActivity returns RESULT_OK only after the server accepts the step.
    activity.startActivityForResult(
        TaskStepEditActivity.createIntent(activity, activity.taskId, stepItem, position),
        160);
  }
}
