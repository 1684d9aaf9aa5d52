/*
 * Turns row events from the task adapter into screen changes: a row tap opens the task's detail
 * screen, and a pay tap opens the payment screen for a result.
 */
package com.zalravex.app.business.task_manager;

import android.content.Intent;

import com.zalravex.app.business.pay.PayActivity;
import com.zalravex.app.business.task_manager.api.TaskItemListener;
import com.zalravex.app.business.task_manager.detail.TaskDetailActivity;
import com.zalravex.app.model.task_manager.TaskItem;

class TaskActionListener implements TaskItemListener {
    final TaskListFragment fragment;

    TaskActionListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(TaskItem task) {
        // A null task is ignored, so a row holding a null entry opens nothing.
        if (task != null) {
            Intent intent = TaskDetailActivity.newIntent(fragment.getActivity(), task.getId());
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onPayClick(TaskItem task) {
        // There is no null check here; the result returns to the fragment with request code 123.
        fragment.startActivityForResult(PayActivity.createIntent(fragment.getActivity(), task.getId(), "task"), 123);
    }
}
