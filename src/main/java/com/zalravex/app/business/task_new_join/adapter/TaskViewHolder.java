/*
 * Holds the views of one task row, which the constructor looks up once. It also holds the position
 * and item that NewTaskAdapter writes on each bind.
 */
package com.zalravex.app.business.task_new_join.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.task_new.NewTaskItem;

public class TaskViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView descView;
    public TextView moneyView;
    public TextView statusButton;
    public TextView completeTipView;
    public View lineView;

    /**
     * Set by bindViewHolder on each bind, so it always reflects the data last placed in this
     * holder.
     */
    public int position;
    /**
     * The bound item; it may be null when the adapter's list holds a null entry.
     */
    public NewTaskItem item;
    final NewTaskAdapter adapter;

    public TaskViewHolder(final NewTaskAdapter adapter,
                          View itemView) {
        super(itemView);
        this.adapter = adapter;
        // The views are found once here, so later binds need no findViewById calls.
        initViews(this, itemView);
    }

    /**
     * Takes the holder explicitly; the constructor passes this.
     */
    private void initViews(TaskViewHolder holder, View parentView) {
        holder.titleView = (TextView) parentView.findViewById(R.id.tv_title);
        holder.descView = (TextView) parentView.findViewById(R.id.tv_desc);
        holder.moneyView = (TextView) parentView.findViewById(R.id.tv_money);
        holder.statusButton = (TextView) parentView.findViewById(R.id.tv_status);
        holder.completeTipView = (TextView) parentView.findViewById(R.id.tv_complete_tip);
        holder.lineView = parentView.findViewById(R.id.line);
    }
}
