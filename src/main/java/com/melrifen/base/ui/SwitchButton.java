/*
 * Draws the switch as a rounded track with a white thumb whose position moves from 0 to 1 in steps
 * of 0.2 after each check change. setChecked starts the motion by posting a SwitchRedrawRunnable,
 * given this view, through DelayedPoster. stepAnimation clears animating when the thumb reaches
 * its target. It reads isChecked on each step, so a change mid-run turns the thumb around without
 * starting a second run.
 */
package com.melrifen.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a sliding thumb.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /** thumb position, 0 (off) to 1 (on) */
    private float position;
    boolean animating;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The thumb starts at the end that matches the current checked state.
        position = isChecked() ? 1f : 0f;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && !animating) {
            animating = true;
            DelayedPoster.postFrame(new SwitchRedrawRunnable(this));
        }
    }

    /**
     * Moves the thumb one frame towards the checked state.
     */
    void stepAnimation() {
        float target = isChecked() ? 1f : 0f;
        float step = 0.2f;
        // The thumb snaps to the target once within one step. For example, going from 0 to 1 it
        // moves 0.2, 0.4, 0.6, 0.8 and lands on 1 at the fifth step.
        if (Math.abs(target - position) <= step) {
            position = target;
            animating = false;
        } else {
            position += target > position ? step : -step;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50x30 dp, used as far as the measure specs allow.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        int on = 0xff4cd964;
        int off = 0xffdddddd;
        // The track colour switches when the thumb passes the halfway point.
        paint.setColor(position > 0.5f ? on : off);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xffffffff);
        // The thumb centre travels from r to w - r. For example, w 100 and h 60 give r 30, so the
        // centre moves from 30 to 70 and sits at 50 at position 0.5. A radius of r - 2 leaves a 2
        // px rim.
        float cx = r + (w - 2 * r) * position;
        canvas.drawCircle(cx, r, r - 2, paint);
    }
}
