/*
 * Holds the views of one step row so a recycled row skips its findViewById lookups, plus the
 * adapter that built it.
 */
package com.zalravex.app.business.task_publish.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.melrifen.base.ui.NoScrollGridView;

class TaskStepHolder {
    public TextView numberView;
    public Button editButton;
    public TextView nameView;
    public TextView contentView;
    public NoScrollGridView imageGrid;
    final TaskStepAdapter adapter;

    TaskStepHolder(TaskStepAdapter adapter) {

        this.adapter = adapter;
    }
}
