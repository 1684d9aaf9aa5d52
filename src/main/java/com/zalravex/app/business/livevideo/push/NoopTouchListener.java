/*
 * Touch listener that never consumes an event; it always returns false, so the view's default
 * touch handling runs.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.MotionEvent;
import android.view.View;

class NoopTouchListener implements View.OnTouchListener {
    final PushVideoMenuFragment fragment;
    NoopTouchListener(PushVideoMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
