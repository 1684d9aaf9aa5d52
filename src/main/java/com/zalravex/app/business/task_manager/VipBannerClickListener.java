/*
 * Handles the expiry prompt's main button like the upgrade banner, but closes expireDialog before
 * starting UpgradeCenterActivity, so both prompts lead to the same screen.
 */
package com.zalravex.app.business.task_manager;

import android.content.Intent;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;

class VipBannerClickListener implements View.OnClickListener {
    final TaskListFragment fragment;

    VipBannerClickListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(fragment.expireDialog);
        fragment.startActivity(new Intent(fragment.getActivity(), UpgradeCenterActivity.class));
    }
}
