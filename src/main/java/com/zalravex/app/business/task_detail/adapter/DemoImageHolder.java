/*
 * Keeps the tip and image views of one demo row so DemoImageAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.zalravex.app.business.task_detail.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DemoImageHolder {
    final DemoImageAdapter adapter;
    public TextView tipView;
    public ImageView imageView;

    DemoImageHolder(DemoImageAdapter adapter) {
        this.adapter = adapter;
    }
}
