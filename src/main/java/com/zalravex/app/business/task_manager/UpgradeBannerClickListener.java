/*
 * Handles the upgrade prompt's main button by first closing the fragment's upgradeDialog and then
 * starting UpgradeCenterActivity from the fragment's activity, so the dialog is closed before the
 * new screen opens.
 */
package com.zalravex.app.business.task_manager;

import android.content.Intent;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;

class UpgradeBannerClickListener implements View.OnClickListener {
    final TaskListFragment fragment;

    UpgradeBannerClickListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(fragment.upgradeDialog);
        fragment.startActivity(new Intent(fragment.getActivity(), UpgradeCenterActivity.class));
    }
}
