/*
 * Click handler that only closes the activity's demoTipDialog through CommonUtils.dismissSafely;
 * the tapped view is ignored.
 */
package com.zalravex.app.business.task_publish;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class TaskPublishOneSecondFieldListener implements View.OnClickListener {
    final TaskPublishOneActivity activity;

    TaskPublishOneSecondFieldListener(TaskPublishOneActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        CommonUtils.dismissSafely(activity.demoTipDialog);
    }
}
