/*
 * Handles a tap on the pay-success detail button. A shop caller just gets RESULT_OK back; any
 * other caller first opens the hall task detail screen.
 */
package com.zalravex.app.business.task_publish;

import android.app.Activity;
import android.view.View;

import com.zalravex.app.business.task_detail.HallTaskDetailActivity;

class PaySuccessDetailListener implements View.OnClickListener {
  final PaySuccessActivity activity;

  PaySuccessDetailListener(PaySuccessActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.isShop) {
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    } else {
      // Only this branch starts another screen, for activity.taskId, before both branches set
      // RESULT_OK and finish.
      activity.startActivity(HallTaskDetailActivity.newIntent(activity, activity.taskId));
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    }
  }
}
