package com.zalravex.app.base.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WebViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WebviewFragment fragment;
    WebViewGestureListener(WebviewFragment webviewFragment) {
        fragment = webviewFragment;
    }

    public boolean onDoubleTap(MotionEvent motionEvent) {
        // The bottom bar toggles only while the error page is shown. Otherwise the tap passes
        // straight to the default handling.
        if (!fragment.errorShown) {
            return super.onDoubleTap(motionEvent);
        }
        // 0 is View.VISIBLE. The bar is made visible before sliding in, so the animation is seen.
        if (fragment.bottomBar.getVisibility() == 0) {
            fragment.bottomBar.startAnimation(fragment.slideOutAnimation);
        } else {
            fragment.bottomBar.setVisibility(0);
            fragment.bottomBar.startAnimation(fragment.slideInAnimation);
        }
        return super.onDoubleTap(motionEvent);
    }
}
