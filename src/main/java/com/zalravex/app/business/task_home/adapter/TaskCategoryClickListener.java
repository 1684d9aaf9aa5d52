/*
 * Handles a tap on a category tab. Tapping a tab that is not selected records it as selected,
 * refreshes every tab, and then notifies the listener with the item at that position.
 */
package com.zalravex.app.business.task_home.adapter;

import android.view.View;

class TaskCategoryClickListener implements View.OnClickListener {

    final TaskCategoryAdapter adapter;
    final TaskCategoryViewHolder holder;
    final int position;

    TaskCategoryClickListener(TaskCategoryAdapter adapter, int position,
            TaskCategoryViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected does nothing, so the callback never repeats for
        // the same tab.
        if (adapter.selectedPosition != position) {
            holder.nameView.setSelected(true);
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            adapter.listener.onCategorySelected(adapter.items.get(position), position);
        }
    }
}
