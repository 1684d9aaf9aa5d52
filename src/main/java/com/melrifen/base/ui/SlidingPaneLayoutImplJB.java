/*
 * Applies the layerPaint stored in a child's SlidingPaneLayout layout params to that child's layer
 * through ViewCompat.setLayerPaint.
 */
package com.melrifen.base.ui;

import android.support.v4.view.ViewCompat;
import android.view.View;

class SlidingPaneLayoutImplJB extends SlidingPaneLayoutImplBase {

    @Override
    public void applyChildLayerType(SlidingPaneLayout parent, View child) {
        ViewCompat.setLayerPaint(child, ((SlidingPaneLayout.LayoutParams) child.getLayoutParams()).layerPaint);
    }
}
