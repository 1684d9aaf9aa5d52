/*
 * Opens the same detail screen as the hall list. It passes the task id of the item at the holder's
 * last bound position, and does nothing when the adapter has no list.
 */
package com.zalravex.app.business.task_home.adapter;

import android.view.View;

import com.zalravex.app.business.task_detail.HallTaskDetailActivity;

class MyTaskClickListener implements View.OnClickListener {

    final MyTaskViewHolder holder;

    MyTaskClickListener(MyTaskViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.items != null) {
            holder.adapter.context.startActivity(HallTaskDetailActivity.newIntent(holder.adapter.context, holder.adapter.items.get(holder.position).getTaskId()));
        }
    }
}
