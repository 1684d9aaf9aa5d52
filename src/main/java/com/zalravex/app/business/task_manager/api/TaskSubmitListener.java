/*
 * Callback pair for confirming or rejecting one submitted task entry.
 */
package com.zalravex.app.business.task_manager.api;

import com.zalravex.app.model.task_manager.info.TaskSubmitItem;

public interface TaskSubmitListener {
    void onSubmitConfirm(TaskSubmitItem item);
    void onSubmitReject(TaskSubmitItem item);
}
