/*
 * Keeps the number, edit button, heading, content and image grid views of one step row so
 * TaskStepAdapter can rebind a recycled row without repeated lookups.
 */
package com.zalravex.app.business.task_detail.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.melrifen.base.ui.NoScrollGridView;

class TaskStepHolder {
    final TaskStepAdapter adapter;
    public TextView stepNumView;
    public Button editButton;
    public TextView nameView;
    public TextView contentView;
    public NoScrollGridView imageGrid;

    TaskStepHolder(TaskStepAdapter adapter) {
        this.adapter = adapter;
    }
}
