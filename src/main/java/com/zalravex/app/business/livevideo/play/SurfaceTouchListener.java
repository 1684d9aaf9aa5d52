/*
 * Touch listener set on the SurfaceView that recreateSurface rebuilds; like the fullscreen one, it
 * hands each touch to the fragment's shared gestureDetector.
 */
package com.zalravex.app.business.livevideo.play;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件交给手势识别处理
 */
class SurfaceTouchListener implements View.OnTouchListener {
    final VideoPlayerFragment fragment;

    SurfaceTouchListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return fragment.gestureDetector.onTouchEvent(event);
    }
}
