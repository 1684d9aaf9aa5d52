/*
 * Shows TaskItem records as task rows in a RecyclerView: onCreateViewHolder inflates
 * item_manage_task into a TaskViewHolder, and onBindViewHolder fills the texts, the status colour
 * and the visibility of the unconfirmed count and pay section from each item's task-manage status.
 * Row and pay taps travel back through the listener field to the TaskItemListener given at
 * construction. setItems replaces the rows and addItems appends a page, and both refresh with
 * notifyDataSetChanged.
 */
package com.zalravex.app.business.task_manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.R;
import com.zalravex.app.business.task_manager.api.TaskItemListener;
import com.zalravex.app.model.task_manager.TaskItem;

import java.util.ArrayList;

public class TaskManageAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<TaskItem> items;
    private final LayoutInflater inflater;
    /**
     * Package-visible so the row and pay click listeners can reach it through the adapter.
     */
    TaskItemListener listener;

    /**
     * 获取任务审核状态信息
     */
    private String getStatusText(int checkStatus) {
        // Codes 1 to 5 map to string resources; any other code, such as 0 from the list builder's
        // empty-field patch, yields an empty label.
        String status = "";
        switch (checkStatus) {
            case 1:
                status = context.getString(R.string.task_manage_tip9);
                break;
            case 2:
                status = context.getString(R.string.task_manage_tip10);
                break;
            case 3:
                status = context.getString(R.string.task_manage_tip11);
                break;
            case 4:
                status = context.getString(R.string.task_manage_tip12);
                break;
            case 5:
                status = context.getString(R.string.task_manage_tip8);
                break;
            default:
                break;
        }
        return status;
    }

    public TaskManageAdapter(
            Context context,
            TaskItemListener listener,
            ArrayList<TaskItem> items
    ) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    public TaskViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View itemView = inflater.inflate(R.layout.item_manage_task, parent, false);
        TaskViewHolder viewHolder = new TaskViewHolder(this, itemView);
        itemView.setTag(viewHolder);
        return viewHolder;
    }

    public void bindItem(final TaskViewHolder viewHolder, int position) {
        final TaskItem item = items.get(position);
        viewHolder.position = position;
        viewHolder.position = position;
        viewHolder.item = item;
        // For a null entry the holder records the position and a null item, then keeps whatever
        // texts an earlier bind left in the row.
        if (null == item) {
            return;
        }
        int taskManageStatus = item.getTaskManageStatus();
        String title = item.getTitle();
        // Only a non-empty title is trimmed, so a null title reaches setText unchanged.
        if (!TextUtils.isEmpty(title)) {
            title = title.trim();
        }
        viewHolder.taskNameView.setText(title);
        viewHolder.totalNumView.setText(String.format(context.getString(R.string.task_manage_tip14), item.getTaskNum()));
        viewHolder.endTimeView.setText(context.getString(R.string.task_add_time_tip) + item.getTaskEndTime());
        viewHolder.statusView.setText(getStatusText(taskManageStatus));
        // This text is overwritten below when the status is 1 and hidden for every other status.
        viewHolder.unconfirmedView.setText(String.format(context.getString(R.string.task_manage_tip13), item.getUnconfirmed()));

        // Status 4 uses text_color_3, 3 uses red, and every other code, including 0, uses
        // green_bg.
        if (4 == taskManageStatus) {
            viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.text_color_3));
        } else if (3 == taskManageStatus) {
            viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.text_color_red));
        } else {
            viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.green_bg));
        }
        // Only status 1 shows the unconfirmed count, formatted with task_manage_detail_tip1 in
        // place of tip13.
        if (1 == taskManageStatus) {
            viewHolder.unconfirmedView.setVisibility(View.VISIBLE);
            viewHolder.unconfirmedView.setText(String.format(context.getString(R.string.task_manage_detail_tip1), item.getUnconfirmed()));
        } else {
            viewHolder.unconfirmedView.setVisibility(View.GONE);
        }
        // Only status 5 shows the pay section and its divider line.
        if (5 == taskManageStatus) {
            viewHolder.payLayout.setVisibility(View.VISIBLE);
            viewHolder.payLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.payLayout.setVisibility(View.GONE);
            viewHolder.payLine.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind so that a pay tap carries this row's current
        // item, not an item from an earlier use of the recycled view.
        viewHolder.payLayout.setOnClickListener(new TaskPayClickListener(this, item));
    }

    public void setItems(ArrayList<TaskItem> items) {
        // A null list from the constructor is replaced here, so the list always exists before it
        // is filled.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        // Null or empty input still clears the list and refreshes it, which removes the old rows.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<TaskItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns zero while no list exists, so no bind is requested until the adapter has a list.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns TaskViewHolder.
        bindItem((TaskViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }
}
