/*
 * Holds the single ImageView of a step image cell, set as the cell's tag by StepImageAdapter.
 */
package com.zalravex.app.business.task_detail.adapter;

import android.widget.ImageView;

class StepImageHolder {
    final StepImageAdapter adapter;
    public ImageView imageView;

    StepImageHolder(StepImageAdapter adapter) {
        this.adapter = adapter;
    }
}
