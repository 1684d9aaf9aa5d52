/*
 * Sends every touch on the WebView to the fragment's gestureDetector and returns its result, so
 * events the detector consumes are reported as handled.
 */
package com.zalravex.app.base.fragment;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
    final WebviewFragment fragment;
    WebViewTouchListener(WebviewFragment webviewFragment) {
        fragment = webviewFragment;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        return fragment.gestureDetector.onTouchEvent(motionEvent);
    }
}
