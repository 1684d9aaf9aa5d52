/*
 * Runs on the UI thread for SetLiveBlurTask. It turns the blurred bitmap into a Drawable via
 * BitmapUtils and sets it as the background of liveImageView.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.graphics.Bitmap;

import com.melrifen.base.util.BitmapUtils;

class SetLiveBackgroundUpdater implements Runnable {
    final SetLiveBlurTask task;
    final Bitmap bitmap;
    SetLiveBackgroundUpdater(SetLiveBlurTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        task.activity.liveImageView.setBackgroundDrawable((BitmapUtils.toDrawable(task.activity, bitmap)));
    }
}
