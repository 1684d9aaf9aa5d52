/*
 * Opens the image viewer for a tapped demo row: it collects the image URL of each item in the
 * adapter's list, in list order, and passes the tapped position as the viewer's starting index.
 * When the list is null or empty, a tap does nothing.
 */
package com.zalravex.app.business.task_detail.adapter;

import android.view.View;

import com.zalravex.app.base.activity.ImageViewerActivity;
import com.zalravex.app.model.task_detail.TaskDemoItem;

import java.util.ArrayList;
import java.util.Iterator;

class DemoImageClickListener implements View.OnClickListener {
    final DemoImageAdapter adapter;
    final int position;

    DemoImageClickListener(DemoImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> images = new ArrayList<>();
        if (adapter.demoItems != null && adapter.demoItems.size() >= 1) {
            Iterator<TaskDemoItem> iterator = adapter.demoItems.iterator();
            while (iterator.hasNext()) {
                TaskDemoItem item = iterator.next();
                images.add(item.getImgUrl());
            }
            // The position indexes images correctly because both follow the adapter's list order.
            adapter.context.startActivity(ImageViewerActivity.createIntentAt(adapter.context, images, this.position));
        }
    }
}
