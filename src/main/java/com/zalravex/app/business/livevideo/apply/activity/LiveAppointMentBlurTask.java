/*
 * Blurs the image at url, then posts a LiveAppointMentBackgroundUpdater so the result becomes the
 * info activity's background.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zalravex.app.common.util.BitmapBlur;

class LiveAppointMentBlurTask implements Runnable {
    final LiveAppointMentInfoActivity activity;
    final String url;
    LiveAppointMentBlurTask(LiveAppointMentInfoActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
    @Override
    public void run() {
        // backgroundView must have an Activity as its context, otherwise this cast throws.
        final Activity mainActivity = (Activity) activity.backgroundView.getContext();
        final Bitmap bitmap = BitmapBlur.blurFromUrl(url, 20);
        // Views may only be changed on the UI thread, so the bitmap is posted through the view's
        // Activity rather than applied here.
        mainActivity.runOnUiThread(new LiveAppointMentBackgroundUpdater(this, bitmap));
    }
}
