/*
 * Reports a scroll as handled only when it moves more vertically than horizontally: distances (3,
 * 10) return true and (10, 3) return false.
 */
package com.melrifen.base.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final VerticalScrollView view;

    VerticalScrollGestureListener(VerticalScrollView view) {
        this.view = view;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return Math.abs(distanceY) > Math.abs(distanceX);
    }
}
