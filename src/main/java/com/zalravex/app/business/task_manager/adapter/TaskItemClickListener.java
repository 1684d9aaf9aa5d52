/*
 * Forwards a row tap to the adapter's TaskItemListener with the item last bound to this holder,
 * which may be null.
 */
package com.zalravex.app.business.task_manager.adapter;

import android.view.View;

class TaskItemClickListener implements View.OnClickListener {

    final TaskViewHolder viewHolder;

    TaskItemClickListener(TaskViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        viewHolder.adapter.listener.onItemClick(viewHolder.item);
    }
}
