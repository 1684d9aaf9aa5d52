/*
 * Starts publishing from the first publish screen. The loading dialog is shown and uploadPictures
 * called only when validateInput returns true, so a rejected form shows no spinner.
 */
package com.zalravex.app.business.task_publish;

import android.view.View;

import com.melrifen.base.util.LoadingDialogManager;

class TaskPublishOneSubmitListener implements View.OnClickListener {
    final TaskPublishOneActivity activity;

    TaskPublishOneSubmitListener(TaskPublishOneActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        if (activity.validateInput()) {
            LoadingDialogManager.getInstance().showLoading(activity);
            activity.uploadPictures();
        }
    }
}
