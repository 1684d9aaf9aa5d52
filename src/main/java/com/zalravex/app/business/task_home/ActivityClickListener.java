/*
 * Click handler holding its TaskHomeActivity that, on any click, dismisses the activity's
 * expireDialog through CommonUtils.dismissSafely and does nothing else.
 */
package com.zalravex.app.business.task_home;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class ActivityClickListener implements View.OnClickListener {
    final TaskHomeActivity activity;

    ActivityClickListener(TaskHomeActivity activityTemp) {
        activity = activityTemp;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.expireDialog);
    }
}
