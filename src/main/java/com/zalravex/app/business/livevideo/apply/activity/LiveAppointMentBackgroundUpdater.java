/*
 * Runs on the UI thread for LiveAppointMentBlurTask. It wraps the blurred bitmap in a Drawable via
 * BitmapUtils and sets it as the background of the activity's backgroundView.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.graphics.Bitmap;

import com.melrifen.base.util.BitmapUtils;

class LiveAppointMentBackgroundUpdater implements Runnable {
    final LiveAppointMentBlurTask task;
    final Bitmap bitmap;
    LiveAppointMentBackgroundUpdater(LiveAppointMentBlurTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        task.activity.backgroundView.setBackgroundDrawable((BitmapUtils.toDrawable(task.activity, bitmap)));
    }
}
