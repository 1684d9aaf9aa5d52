/*
 * Double-tap handler for the WebView. Only while the fragment's errorShown flag is set does it
 * toggle bottomBar, sliding it out when visible and in otherwise; either way it returns the
 * default handling result.
 */
package com.zalravex.app.base.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class WebViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WebviewFragment fragment;
    WebViewGestureListener(WebviewFragment webviewFragment) {
        fragment = webviewFragment;
    }

    public boolean onDoubleTap(MotionEvent motionEvent) {
        if (!fragment.errorShown) {
            return super.onDoubleTap(motionEvent);
        }
        // The bar is made visible before sliding in, so the animation is seen.
        if (fragment.bottomBar.getVisibility() == View.VISIBLE) {
            // The bar stays VISIBLE here; this branch only starts the animation.
            fragment.bottomBar.startAnimation(fragment.slideOutAnimation);
        } else {
            fragment.bottomBar.setVisibility(View.VISIBLE);
            fragment.bottomBar.startAnimation(fragment.slideInAnimation);
        }
        return super.onDoubleTap(motionEvent);
    }
}
