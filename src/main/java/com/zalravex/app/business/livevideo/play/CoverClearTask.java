/*
 * Clears and removes the video cover once playback has begun. VideoPlayerFragment posts it from
 * coverImage one second after a StartPlayVideoEvent, and run blanks the cover image, hides
 * coverView and detaches it from its parent.
 */
package com.zalravex.app.business.livevideo.play;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

class CoverClearTask implements Runnable {
    final VideoPlayerFragment fragment;

    CoverClearTask(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.coverImage != null) {
            if (fragment.coverView != null) {
                fragment.coverImage.setImageResource(0);
                fragment.coverImage.setImageBitmap(null);
                fragment.coverView.setVisibility(View.GONE);
                final ViewParent parent = fragment.coverView.getParent();
                // A repeat run finds no parent, so it only hides the view again.
                if (parent != null) {
                    ((ViewGroup) parent).removeView(fragment.coverView);
                }
            }
        }
    }
}
