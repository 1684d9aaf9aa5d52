/*
 * Sizes itself from the screen density and draws one filled circle whose color follows
 * dotSelected. Both setDotSelected and setActive change the flag and request a redraw.
 */
package com.zalravex.app.business.task_home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One page dot of an ad banner: a small circle, white when its page is shown, grey otherwise.
 */
public class AdDotView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dotSize;
    private final int gap;
    private boolean dotSelected;

    public AdDotView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 6dp and 3dp to whole pixels by rounding. At density 2, 6*2+0.5 = 12.5 becomes
        // 12, and 3*2+0.5 = 6.5 becomes 6.
        dotSize = (int) (6 * density + 0.5f);
        gap = (int) (3 * density + 0.5f);
    }

    public void setDotSelected(boolean selected) {
        dotSelected = selected;
        invalidate();
    }

    public void setActive(boolean active) {
        setDotSelected(active);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored: the width is the dot plus a gap on each side and the
        // height is the dot, for example 24 by 12 pixels at density 2.
        setMeasuredDimension(dotSize + gap * 2, dotSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(dotSelected ? Color.WHITE : 0x80999999);
        float radius = dotSize / 2f;
        // The circle is centered across the width and placed one radius down from the top, which
        // puts it in the middle of the measured height.
        canvas.drawCircle(getWidth() / 2f, radius, radius, paint);
    }
}
