/*
 * Caches a category row's text view, kept as the row's tag for reuse.
 */
package com.zalravex.app.business.task_publish.adapter;

import android.widget.TextView;

class TaskCategoryHolder {
    public TextView textView;
    final TaskCategoryAdapter adapter;

    TaskCategoryHolder(TaskCategoryAdapter adapter) {

        this.adapter = adapter;
    }
}
