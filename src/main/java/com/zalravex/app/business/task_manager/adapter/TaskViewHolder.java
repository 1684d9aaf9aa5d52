/*
 * Holds the views of one task row, which are looked up by id once when the holder is built. It
 * also holds the position and TaskItem last written by the adapter's bindItem. The adapter
 * reference lets the row's click listener reach the adapter's TaskItemListener.
 */
package com.zalravex.app.business.task_manager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.task_manager.TaskItem;

public class TaskViewHolder extends RecyclerView.ViewHolder {

    public int position;
    public TextView statusView;
    public TextView endTimeView;
    public TextView unconfirmedView;
    public TextView taskNameView;
    public TextView totalNumView;
    public LinearLayout payLayout;
    public View itemLayout;
    public View payLine;
    /**
     * This is null when the list holds a null entry, and click handlers pass it on unchanged.
     */
    public TaskItem item;

    final TaskManageAdapter adapter;

    public TaskViewHolder(TaskManageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        initViews(this, itemView);
    }

    private void initViews(TaskViewHolder viewHolder, View itemView) {
        viewHolder.statusView = (TextView) itemView.findViewById(R.id.tv_status);
        viewHolder.unconfirmedView = (TextView) itemView.findViewById(R.id.tv_to_check_num);
        viewHolder.endTimeView = (TextView) itemView.findViewById(R.id.tv_end_time);
        viewHolder.taskNameView = (TextView) itemView.findViewById(R.id.tv_task_name);
        viewHolder.totalNumView = (TextView) itemView.findViewById(R.id.tv_total_num);
        viewHolder.payLayout = (LinearLayout) itemView.findViewById(R.id.ll_pay);
        viewHolder.itemLayout = itemView.findViewById(R.id.ll_view);
        viewHolder.payLine = itemView.findViewById(R.id.line_pay);
        // Only itemLayout gets its listener here; the pay section's listener is set by the adapter
        // on each bind because it carries the item.
        viewHolder.itemLayout.setOnClickListener(new TaskItemClickListener(viewHolder));
    }
}
