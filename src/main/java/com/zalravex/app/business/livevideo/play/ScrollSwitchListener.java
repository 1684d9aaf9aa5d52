/*
 * Gesture listener behind the fragment's gestureDetector that turns vertical drags on the video
 * surface into LivePlayer volume steps, one step per scroll callback.
 */
package com.zalravex.app.business.livevideo.play;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zalravex.app.business.livevideo.play.listener.LivePlayer;

class ScrollSwitchListener extends GestureDetector.SimpleOnGestureListener {
    final VideoPlayerFragment fragment;

    ScrollSwitchListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // e1 is where the drag started and e2 is the current point, so e1.y=500 and e2.y=420 give
        // 80 and call adjustVolume(1); a downward drag gives a negative difference and calls
        // adjustVolume(-1).
        if (e1.getY() - e2.getY() > 0.5 && Math.abs(distanceY) > 0.5) {
            LivePlayer.getInstance().adjustVolume(1);
        }
        if (e1.getY() - e2.getY() < 0.5 && Math.abs(distanceY) > 0.5) {
            LivePlayer.getInstance().adjustVolume(-1);
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
