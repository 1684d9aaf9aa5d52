/*
 * Handles the upgrade button in the prompt shown to non-senior users. It closes the prompt first,
 * then opens UpgradeCenterActivity from the fragment's activity. If the fragment has no activity,
 * the prompt is only closed.
 */
package com.zalravex.app.business.fans;

import android.content.Intent;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;

class UpgradeClickListener implements View.OnClickListener {
    final GroupInfoFragment fragment;

    UpgradeClickListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(fragment.upgradeDialog);
        if (fragment.activity != null) {
            fragment.activity.startActivity(new Intent(fragment.activity, UpgradeCenterActivity.class));
        }
    }
}
