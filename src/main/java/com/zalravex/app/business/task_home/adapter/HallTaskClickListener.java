/*
 * Opens the task detail screen for the row whose holder it wraps. It looks up the item by the
 * position last stored on that holder and passes its id.
 */
package com.zalravex.app.business.task_home.adapter;

import android.view.View;

import com.zalravex.app.business.task_detail.HallTaskDetailActivity;

class HallTaskClickListener implements View.OnClickListener {

    final HallTaskViewHolder holder;

    HallTaskClickListener(HallTaskViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when the adapter has no list.
        if (holder.adapter.items != null) {
            holder.adapter.context.startActivity(HallTaskDetailActivity.newIntent(holder.adapter.context, holder.adapter.items.get(holder.position).getId()));
        }
    }
}
