/*
 * Click listener that calls shareTask on the detail activity it was built with, opening that
 * task's share panel.
 */
package com.zalravex.app.business.task_detail;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final HallTaskDetailActivity activity;

    ShareClickListener(HallTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.shareTask();
    }
}
