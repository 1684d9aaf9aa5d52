/*
 * Passes each pinch step from a ScaleGestureDetector straight to the LiveRecorder singleton as a
 * zoom factor.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.ScaleGestureDetector;

import com.zalravex.app.business.livevideo.push.recorder.LiveRecorder;

/**
 * Pinch on the preview zooms the camera.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final PushVideoFragment fragment;

    ScaleListener(PushVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The factor is the ratio since the previous scale event, for example 1.05 when the
        // fingers spread by 5%. Returning true makes the detector measure the next ratio from this
        // event.
        LiveRecorder.getInstance().setZoom(detector.getScaleFactor());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning false here would make the detector ignore the rest of the gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
