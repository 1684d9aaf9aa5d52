/*
 * Blocks touch input on whatever view it is attached to, so that view's own touch handling never
 * runs.
 */
package com.zalravex.app.business.home;

import android.view.MotionEvent;
import android.view.View;

class ArticleTouchListener implements View.OnTouchListener {
    final HomeFragment home;

    ArticleTouchListener(HomeFragment home) {
        this.home = home;
    }

    // Consumes every touch event
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
