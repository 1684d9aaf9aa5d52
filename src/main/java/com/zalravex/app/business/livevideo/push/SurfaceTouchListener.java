/*
 * Forwards every touch on the surface view to the fragment's tap and pinch detectors, skipping any
 * not yet created.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.MotionEvent;
import android.view.View;

class SurfaceTouchListener implements View.OnTouchListener {
    final PushVideoFragment fragment;

    SurfaceTouchListener(PushVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.fragment.gestureDetector != null) {
            this.fragment.gestureDetector.onTouchEvent(event);
        }
        if (this.fragment.scaleGestureDetector != null) {
            this.fragment.scaleGestureDetector.onTouchEvent(event);
        }
        // Returning true claims the whole gesture so the detectors also see later events.
        return true;
    }
}
