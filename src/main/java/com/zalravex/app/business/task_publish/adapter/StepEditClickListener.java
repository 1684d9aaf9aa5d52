/*
 * Captures one step and its list index when the row is bound, so a tap on that row's edit button
 * hands both to the adapter's TaskStepActionListener through onStepEdit.
 */
package com.zalravex.app.business.task_publish.adapter;

import android.view.View;

import com.zalravex.app.model.task_detail.TaskStepsItem;

class StepEditClickListener implements View.OnClickListener {

    final int position;
    final TaskStepsItem step;
    final TaskStepAdapter adapter;

    StepEditClickListener(TaskStepAdapter adapter, TaskStepsItem step, int position) {
        this.adapter = adapter;
        this.step = step;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onStepEdit(step, position);
    }
}
