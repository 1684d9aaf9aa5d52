package com.zalravex.app.business.task_publish;

import android.view.View;

import com.melrifen.base.util.LoadingDialogManager;

class TaskStepEditSubmitListener implements View.OnClickListener {
  final TaskStepEditActivity activity;

  TaskStepEditSubmitListener(TaskStepEditActivity activity) {
    this.activity = activity;
  }

  /**
   * The dialog shown here is closed in TaskStepEditActivity's submitStep when no request is sent,
   * else in its onFinish and onDestroy.
   */
  @Override public void onClick(View v) {
    LoadingDialogManager.getInstance().showLoading(activity);
    activity.submitStep();
  }
}
