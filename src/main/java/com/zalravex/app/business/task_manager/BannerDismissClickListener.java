/*
 * Closes the fragment's upgradeDialog when tapped, reading the field at click time and handing it
 * to CommonUtils.dismissSafely.
 */
package com.zalravex.app.business.task_manager;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class BannerDismissClickListener implements View.OnClickListener {
    final TaskListFragment fragment;

    BannerDismissClickListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(fragment.upgradeDialog);
    }
}
