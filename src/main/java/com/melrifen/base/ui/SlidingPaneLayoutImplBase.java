package com.melrifen.base.ui;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Redraws a child of the sliding pane after its layer changed.
 */
class SlidingPaneLayoutImplBase {
    public void applyChildLayerType(SlidingPaneLayout parent, View child) {
        ViewCompat.postInvalidateOnAnimation(parent, child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
    }
}
