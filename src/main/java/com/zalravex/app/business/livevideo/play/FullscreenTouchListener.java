/*
 * Touch listener set on the SurfaceView that createSurface builds; it passes every touch to the
 * fragment's shared gestureDetector and returns that detector's result as the consumed flag.
 */
package com.zalravex.app.business.livevideo.play;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件交给手势识别处理
 */
class FullscreenTouchListener implements View.OnTouchListener {
    final VideoPlayerFragment fragment;

    FullscreenTouchListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return fragment.gestureDetector.onTouchEvent(event);
    }
}
