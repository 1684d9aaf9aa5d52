/*
 * Draws one dot per page on a 12 dp pitch, centered in the view, with the current page's dot
 * opaque white and the rest half-transparent.
 */
package com.melrifen.base.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, the current page's dot filled.
 */
public class CircleFlowIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the page state and redraws; the size in onMeasure depends on count, which setPage
     * does not re-measure.
     */
    void setPage(int current, int count) {
        this.current = current;
        this.count = count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // The preferred size is 12 dp per dot wide and 10 dp high; resolveSize applies the
        // parent's limits.
        setMeasuredDimension(resolveSize((int) (count * 12 * d), widthMeasureSpec), resolveSize((int) (10 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        float radius = 3 * d;
        float step = 12 * d;
        // Centers the row of dots. For width 100, density 1 and count 3, start is (100 − 36) / 2 +
        // 6 = 38, so the dots sit at 38, 50 and 62.
        float start = (getWidth() - step * count) / 2f + step / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xffffffff : 0x80ffffff);
            canvas.drawCircle(start + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
