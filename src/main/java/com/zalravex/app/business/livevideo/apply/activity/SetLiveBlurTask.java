/*
 * Blurs the image at url for SetLiveActivity, then posts a SetLiveBackgroundUpdater so the result
 * becomes liveImageView's background.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zalravex.app.common.util.BitmapBlur;

class SetLiveBlurTask implements Runnable {
    final SetLiveActivity activity;
    final String url;
    SetLiveBlurTask(SetLiveActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
    @Override
    public void run() {
        // The UI thread is reached through navView's context, which must be an Activity or this
        // cast throws.
        final Activity mainActivity = (Activity) activity.navView.getContext();
        final Bitmap bitmap = BitmapBlur.blurFromUrl(url, 20);
        mainActivity.runOnUiThread(new SetLiveBackgroundUpdater(this, bitmap));
    }
}
