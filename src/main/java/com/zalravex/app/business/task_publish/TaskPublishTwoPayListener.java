/*
 * Gates the pay action on the second publish screen. With no steps a tip toast is shown; without a
 * pay password the user is sent to SetPayPswActivity. Only when both are in place does finishTask
 * run.
 */
package com.zalravex.app.business.task_publish;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.business.set_pay_password.SetPayPswActivity;
import com.zalravex.app.common.util.UserSession;

class TaskPublishTwoPayListener implements View.OnClickListener {
  final TaskPublishTwoActivity activity;
  final TextView view;

  TaskPublishTwoPayListener(TaskPublishTwoActivity activity, TextView view) {
    this.activity = activity;
    this.view = view;
  }

  @Override public void onClick(View v) {
    if (activity.hasSteps) {
      // Going to set the password leaves the view enabled and skips finishTask, so the user must
      // tap again after returning.
      if (!UserSession.getInstance().isPayPasswordSet()) {
        activity.startActivity(new Intent(activity, SetPayPswActivity.class));
      } else {
        // Disabled for 500 ms so repeated taps do not call finishTask twice.
        view.setEnabled(false);
        view.postDelayed(new TaskPublishTwoEnableRunnable(this), 500);

        activity.finishTask();
      }
    } else {
      activity.showShortToast(activity.getString(R.string.task_publish_next_tip2991));
    }
  }
}
