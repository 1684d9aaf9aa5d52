/*
 * Before drawing, checks whether the drawable is a BitmapDrawable whose bitmap has been recycled;
 * if so, nothing is drawn for that frame. Any other drawable is drawn as usual.
 */
package com.melrifen.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that skips drawing a bitmap that was already recycled instead of crashing.
 */
public class NotRecycledImageView extends ImageView {
    public NotRecycledImageView(Context context) {
        super(context);
    }

    public NotRecycledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Canvas throws when asked to draw a recycled bitmap, so the whole ImageView draw is
        // skipped and the view stays blank for that frame.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                && ((BitmapDrawable) drawable).getBitmap().isRecycled()) {
            return;
        }
        super.onDraw(canvas);
    }
}
