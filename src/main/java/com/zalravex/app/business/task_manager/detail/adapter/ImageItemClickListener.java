/*
 * Opens the image viewer when a thumbnail in a row's image grid is tapped. It passes the adapter's
 * context, that row's image list and the tapped grid position to
 * ImageViewerActivity.createIntentAt.
 */
package com.zalravex.app.business.task_manager.detail.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.zalravex.app.base.activity.ImageViewerActivity;

import java.util.ArrayList;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final TaskSubmitAdapter adapter;
    final ArrayList images;

    ImageItemClickListener(TaskSubmitAdapter adapter, ArrayList images) {
        this.adapter = adapter;
        this.images = images;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.context.startActivity(ImageViewerActivity.createIntentAt(adapter.context, images, position));
    }
}
