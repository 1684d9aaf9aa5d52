/*
 * Opens ImageViewerActivity over all images of the step captured when the row was bound, starting
 * at the tapped grid position. It builds the intent and starts the activity with the adapter's
 * context, so that context must be able to start activities.
 */
package com.zalravex.app.business.task_publish.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.zalravex.app.base.activity.ImageViewerActivity;
import com.zalravex.app.model.task_detail.TaskStepsItem;

class StepImageClickListener implements AdapterView.OnItemClickListener {

    final TaskStepAdapter adapter;
    final TaskStepsItem step;

    StepImageClickListener(TaskStepAdapter adapter, TaskStepsItem step) {
        this.adapter = adapter;

        this.step = step;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.context.startActivity(ImageViewerActivity.createIntentAt(adapter.context, step.getImages(), position));
    }
}
