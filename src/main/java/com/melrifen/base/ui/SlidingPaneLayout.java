package com.melrifen.base.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The support library's sliding pane, with layout params that carry the paint used for a dimmed
 * child layer.
 */
public class SlidingPaneLayout extends android.support.v4.widget.SlidingPaneLayout {

    public SlidingPaneLayout(Context context) {
        super(context);
    }

    public SlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends android.support.v4.widget.SlidingPaneLayout.LayoutParams {
        Paint layerPaint;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
