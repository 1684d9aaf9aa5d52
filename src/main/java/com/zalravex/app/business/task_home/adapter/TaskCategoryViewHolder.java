/*
 * Holds the name view of one category tab plus the position and item last bound to it. The click
 * listener is attached by the adapter on each bind, not here.
 */
package com.zalravex.app.business.task_home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.task.category.TaskCategoryItem;

public class TaskCategoryViewHolder extends RecyclerView.ViewHolder {

    public int position;
    public TaskCategoryItem item;
    final TaskCategoryAdapter adapter;
    public TextView nameView;

    public TaskCategoryViewHolder(TaskCategoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        bindViews(this, itemView);
    }

    private void bindViews(TaskCategoryViewHolder holder, View itemView) {
        holder.nameView = (TextView) itemView.findViewById(R.id.tv_task_category);
    }
}
