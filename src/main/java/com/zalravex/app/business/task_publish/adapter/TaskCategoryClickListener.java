/*
 * Handles a tap on one category row. If the row is not already selected, it marks the text view
 * selected with its drawable at once, then stores the category's id as the adapter's
 * selectedCateId. It then refreshes the list so the previous row loses its mark, and reports the
 * category and position to the adapter's listener.
 */
package com.zalravex.app.business.task_publish.adapter;

import android.view.View;

import com.zalravex.app.R;
import com.zalravex.app.model.task.category.TaskCategoryItem;

class TaskCategoryClickListener implements View.OnClickListener {

    final int position;
    final TaskCategoryHolder holder;
    final TaskCategoryAdapter adapter;

    TaskCategoryClickListener(TaskCategoryAdapter adapter, int position, TaskCategoryHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Tapping the current selection does nothing, so the listener is never told twice about
        // one choice.
        if (!adapter.selectedCateId.equals(adapter.categories.get(position).getCateId())) {
            holder.textView.setSelected(true);
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, adapter.context.getResources().getDrawable(R.drawable.icon_task_rwhover), null);
            adapter.selectedCateId = adapter.categories.get(position).getCateId();
            adapter.notifyDataSetChanged();
            adapter.listener.onCategorySelected(adapter.categories.get(position), position);
        }
    }
}
