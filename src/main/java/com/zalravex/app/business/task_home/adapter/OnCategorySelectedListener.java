/*
 * Callback for when a different category is tapped, with its item and position.
 */
package com.zalravex.app.business.task_home.adapter;

import com.zalravex.app.model.task.category.TaskCategoryItem;

public interface OnCategorySelectedListener {
    public void onCategorySelected(TaskCategoryItem item, int position);
}
