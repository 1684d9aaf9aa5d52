/*
 * Click handler that closes TaskHomeActivity's upgradeDialog and then opens UpgradeCenterActivity
 * with the activity as context.
 */
package com.zalravex.app.business.task_home;

import android.content.Intent;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;

class UpgradeClickListener implements View.OnClickListener {
    final TaskHomeActivity activity;

    UpgradeClickListener(TaskHomeActivity activityTemp) {
        activity = activityTemp;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.upgradeDialog);
        //跳转到升级中心
        Intent intent = new Intent(activity, UpgradeCenterActivity.class);
        // Starting from the activity means the upgrade center opens on top of TaskHomeActivity in
        // the same task.
        activity.startActivity(intent);
    }
}
