/*
 * Opens the image viewer when a cell in a step's image grid is tapped, passing all of that step's
 * image URLs and the tapped cell's position as the start index. Each instance is tied to the step
 * the row showed when it was last bound.
 */
package com.zalravex.app.business.task_detail.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.zalravex.app.base.activity.ImageViewerActivity;
import com.zalravex.app.model.task_detail.TaskStepsItem;

class StepItemClickListener implements AdapterView.OnItemClickListener {
    final TaskStepAdapter adapter;
    final TaskStepsItem item;

    StepItemClickListener(TaskStepAdapter adapter, TaskStepsItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is valid for this list because the grid's cells were built from the same
        // item.getImages().
        adapter.context.startActivity(ImageViewerActivity.createIntentAt(adapter.context, item.getImages(), position));
    }
}
