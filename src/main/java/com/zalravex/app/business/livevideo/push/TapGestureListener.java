/*
 * Turns a single tap on the surface into a recorder focus request; all other gestures are ignored.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zalravex.app.business.livevideo.push.recorder.LiveRecorder;

class TapGestureListener implements GestureDetector.OnGestureListener {
    final PushVideoFragment fragment;

    TapGestureListener(PushVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The size check skips taps before surfaceChanged has reported a size, avoiding division
        // by zero.
        if (this.fragment.surfaceWidth > 0 && this.fragment.surfaceHeight > 0) {
            // focus point relative to the surface size
            float x = e.getX() / ((float) this.fragment.surfaceWidth);
            // Example: a tap at 540, 960 on a 1080 by 1920 surface focuses at 0.5, 0.5, so taps
            // inside the view map to the 0 to 1 range.
            float y = e.getY() / ((float) this.fragment.surfaceHeight);
            LiveRecorder.getInstance().focus(x, y);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * The return value is unused: the touch listener ignores what the detector returns and always
     * consumes the event.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
}
