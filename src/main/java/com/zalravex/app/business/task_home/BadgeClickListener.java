/*
 * Click handler holding its TaskHomeActivity that dismisses the activity's upgradeDialog through
 * CommonUtils.dismissSafely and does nothing else.
 */
package com.zalravex.app.business.task_home;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class BadgeClickListener implements View.OnClickListener {
    final TaskHomeActivity activity;

    BadgeClickListener(TaskHomeActivity activityTemp) {
        activity = activityTemp;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.upgradeDialog);
    }
}
