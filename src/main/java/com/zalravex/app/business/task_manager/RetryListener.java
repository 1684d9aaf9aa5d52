/*
 * On the loading layout's retry action, sends the task list request again for the current status
 * and page.
 */
package com.zalravex.app.business.task_manager;

import com.melrifen.base.ui.layout.OnRetryListener;

class RetryListener implements OnRetryListener {

    final TaskListFragment owner;

    RetryListener(TaskListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        owner.onVisible();
    }
}
