/*
 * Runs on the main thread, posted one second after playback starts by PushVideoFragment, to free
 * the fragment's cover image and take the cover view out of the layout.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

class CoverClearTask implements Runnable {
    final PushVideoFragment fragment;

    CoverClearTask(PushVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing if the views were never bound. Clearing both the resource and the bitmap
        // drops any image the cover holds.
        if (this.fragment.coverImage != null && this.fragment.coverView != null) {
            this.fragment.coverImage.setImageResource(0);
            this.fragment.coverImage.setImageBitmap(null);
            this.fragment.coverView.setVisibility(View.GONE);
            // drop the cover from the layout once the video plays
            ViewParent parent = this.fragment.coverView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.fragment.coverView);
            }
        }
    }
}
