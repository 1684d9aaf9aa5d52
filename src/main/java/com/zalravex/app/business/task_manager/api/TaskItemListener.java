/*
 * Callback the task adapter uses to report row taps and pay taps.
 */
package com.zalravex.app.business.task_manager.api;

import com.zalravex.app.model.task_manager.TaskItem;

public interface TaskItemListener {
    void onItemClick(TaskItem task);
    void onPayClick(TaskItem task);
}
