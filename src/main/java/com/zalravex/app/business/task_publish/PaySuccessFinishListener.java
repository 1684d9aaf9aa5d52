/*
 * Closes the pay-success screen with RESULT_OK. When the payer is not a shop, it first posts a
 * TaskPublishBus event so subscribers on the default EventBus hear of it.
 */
package com.zalravex.app.business.task_publish;

import android.app.Activity;
import android.view.View;

import com.zalravex.app.business.task_publish.api.TaskPublishBus;

import org.greenrobot.eventbus.EventBus;

class PaySuccessFinishListener implements View.OnClickListener {
  final PaySuccessActivity activity;

  PaySuccessFinishListener(PaySuccessActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (!activity.isShop) {
      EventBus.getDefault().post(new TaskPublishBus());
    }
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }
}
