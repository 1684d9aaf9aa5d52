/*
 * Closes the fragment's expireDialog through CommonUtils.dismissSafely when tapped; the field is
 * read at click time, not at construction.
 */
package com.zalravex.app.business.task_manager;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class VipBannerDismissClickListener implements View.OnClickListener {
    final TaskListFragment fragment;

    VipBannerDismissClickListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(fragment.expireDialog);
    }
}
