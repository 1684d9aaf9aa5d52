/*
 * Click handler that closes TaskHomeActivity's expireDialog and then opens UpgradeCenterActivity
 * from the activity.
 */
package com.zalravex.app.business.task_home;

import android.content.Intent;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;

class BadgeUpgradeClickListener implements View.OnClickListener {
    final TaskHomeActivity activity;

    BadgeUpgradeClickListener(TaskHomeActivity activityTemp) {
        activity = activityTemp;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.expireDialog);
        //跳转到升级中心
        Intent intent = new Intent(activity, UpgradeCenterActivity.class);
        // The intent uses the activity as its context, so the upgrade center opens on top of
        // TaskHomeActivity in the same task.
        activity.startActivity(intent);
    }
}
