/*
 * Submit handler for the third publish screen. It shows the loading dialog and disables the tapped
 * TextView for 500 ms, with TaskPublishThirdEnableRunnable turning it back on, before
 * uploadPictures starts.
 */
package com.zalravex.app.business.task_publish;

import android.view.View;
import android.widget.TextView;

import com.melrifen.base.util.LoadingDialogManager;

class TaskPublishThirdDebounceListener implements View.OnClickListener {
  final TaskPublishThirdActivity activity;
  final TextView view;

  TaskPublishThirdDebounceListener(TaskPublishThirdActivity activity, TextView view) {
    this.activity = activity;
    this.view = view;
  }

  @Override public void onClick(View v) {
    LoadingDialogManager.getInstance().showLoading(activity);
    view.setEnabled(false);
    view.postDelayed(new TaskPublishThirdEnableRunnable(this), 500);

    activity.uploadPictures();
  }
}
