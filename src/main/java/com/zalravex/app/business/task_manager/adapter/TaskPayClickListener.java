/*
 * Forwards a pay tap to the adapter's listener with the item captured when the row was bound, not
 * the holder's current item.
 */
package com.zalravex.app.business.task_manager.adapter;

import android.view.View;

import com.zalravex.app.model.task_manager.TaskItem;

class TaskPayClickListener implements View.OnClickListener {
    final TaskItem item;
    final TaskManageAdapter adapter;

    TaskPayClickListener(TaskManageAdapter adapter, TaskItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPayClick(item);
    }
}
