/*
 * Turns the adapter's confirm and reject callbacks for a submission into review requests on the
 * task detail screen. Confirm sends check status "3", reject sends "2", and both pass the
 * submission's id as the order id.
 */
package com.zalravex.app.business.task_manager.detail;

import com.zalravex.app.business.task_manager.api.TaskSubmitListener;
import com.zalravex.app.model.task_manager.info.TaskSubmitItem;

class TaskSubmitActionListener implements TaskSubmitListener {
    final TaskDetailActivity activity;

    TaskSubmitActionListener(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmitConfirm(TaskSubmitItem data) {
        // The strings must match what submitTaskCheck passes straight through to
        // TaskApi.checkTask.
        this.activity.submitTaskCheck(data.getId(), "3");
    }

    @Override
    public void onSubmitReject(TaskSubmitItem data) {
        this.activity.submitTaskCheck(data.getId(), "2");
    }
}
