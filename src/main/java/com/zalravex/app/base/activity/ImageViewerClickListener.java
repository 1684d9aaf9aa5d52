/*
 * Click listener that calls saveCurrentImage on the ImageViewerActivity it holds, for a click on
 * any view it is attached to.
 */
package com.zalravex.app.base.activity;

import android.view.View;

class ImageViewerClickListener implements View.OnClickListener {
    final ImageViewerActivity activity;

    ImageViewerClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.saveCurrentImage();
    }
}
