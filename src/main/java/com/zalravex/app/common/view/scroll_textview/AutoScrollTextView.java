/*
 * Displays one digit and, in DOWN mode, slides it down to reveal a target digit drawn above it.
 * While the two differ, onDraw posts scrollDownTask, which adds 0.02 to scrollOffset and
 * invalidates. onDraw and the task then alternate until the offset reaches 1, when the offset
 * resets and the target becomes the shown number. The canvas is translated by scrollOffset times
 * the view height, moving both digits together.
 */
package com.zalravex.app.common.view.scroll_textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class AutoScrollTextView extends View {

    /**
     * 滚动时间，越大越慢
     */
    private int scrollSpeed = 3;

    /**
     * 滚动模式
     * DOWN 下至上
     * UP 上到下
     * DOWN_AND_UP 先下至上再上到下
     */
    private ScrollDirection mode = ScrollDirection.DOWN;

    /**
     * 目标数字
     */
    private int targetNumber = 0;

    /**
     * 当前显示的数字
     */
    private int number;
    
    private int lastDigit;

    /**
     * 滚动的偏移量
     */
    float scrollOffset;

    /**
     * 文字的测量边界
     */
    private Rect textBounds = new Rect();

    /**
     * 内边距
     */
    private int padding = dpToPx(3);

    /**
     * 数字大小
     */
    private int textSize = spToPx(26);
    private int textColor = Color.WHITE;
    private int textHeight;
    
    private int textX;

    private Paint paint = new Paint();
    

    private Runnable scrollUpTask = new ScrollUpRunnable(this);
    private Runnable scrollDownTask = new ScrollDownRunnable(this);
    

    /**
     * textHeight is measured for the initial number 0 before the first layout, and text is drawn
     * centred on textX.
     */
    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        updateTextBounds();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // With CENTER alignment the digit is centred on this x; width 100 with 10 px padding each
        // side gives (100-10-10)/2 = 40.
        textX = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2;
    }

    /**
     * 测量自身宽度
     */
    private int measureWidth(int measureSpec) {
        int result = 0;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Without a fixed size the view is as wide as the glyph "0" at the current text
                // size, clamped to the AT_MOST limit, plus horizontal padding.
                paint.getTextBounds("0", 0, 1, textBounds);
                result = textBounds.width();
                break;
        }
        if (mode == MeasureSpec.AT_MOST) result = Math.min(result, size);
        result += (getPaddingLeft() + getPaddingRight());

        return result;
    }

    /**
     * 测量自身高度
     */
    private int measureHeight(int measureSpec) {
        int result = 0;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Same rule as measureWidth, using the glyph's height and vertical padding.
                paint.getTextBounds("0", 0, 1, textBounds);
                result = textBounds.height();
                break;
        }
        if (mode == MeasureSpec.AT_MOST) result = Math.min(result, size);
        result += (getPaddingTop() + getPaddingBottom());

        return result;
    }

    private void updateTextBounds() {
        paint.getTextBounds(number + "", 0, 1, textBounds);
        // The second call overwrites the first call's bounds, so textHeight reflects the whole
        // number string.
        paint.getTextBounds(number + "", 0, (number + "").length(), textBounds);
        textHeight = textBounds.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(textColor);
        switch (mode) {
            case DOWN:
                if (number != targetNumber) {
                    // Posting only while number differs from targetNumber is what stops the loop;
                    // UP and DOWN_AND_UP post nothing, so no scrolling happens in those modes.
                    postDelayed(scrollDownTask, scrollSpeed);
                    // About 50 steps of 0.02 reach 1, roughly one view height of travel.
                    if (scrollOffset >= 1f) {
                        scrollOffset = 0f;
                        setDigit(targetNumber);
                    }
                }
                break;
            case UP:
                break;
        }
        canvas.save();
        // Offset 0.5 on a 100 px tall view shifts both digits down by 50 px.
        canvas.translate(0, scrollOffset * getMeasuredHeight());
        drawTarget(canvas);
        drawCurrent(canvas);
        canvas.restore();

    }

    private void drawCurrent(Canvas canvas) {
        int offY = getMeasuredHeight() / 2 + padding * 2;
        canvas.drawText(number+"", textX, offY + textHeight / 2, paint);
    }

    private void drawTarget(Canvas canvas) {
        // The target's baseline sits at minus this y, above the top edge, so it comes into view as
        // the translation approaches the view height.
        int y = getMeasuredHeight() / 2 - textHeight / 2 + padding * 2;
        int offY = y * -1;
        canvas.drawText(targetNumber+"", textX, offY , paint);
    }

    /**
     * 设置当前数字
     */
    private void setDigit(int digit) {
        // Wraps -1 to 9 and 10 to 0, so a step past either end stays within 0 to 9.
        if (digit == -1) digit = 9;
        if (digit == 10) digit = 0;
        // 完成一次滚动后，更新数字
        number = digit;
        Log.e("TAG",number+" , "+scrollOffset);
        switch (mode) {
            case DOWN:
                lastDigit = digit == 10 ? 0 : digit;
                break;
            case UP:
                break;

            case DOWN_AND_UP:
        }
    }

    /**
     * 设置当前数字，会直接中断正在滚动的动画
     */
    public void setNumber(int num) {
        // Outside 0 to 9 it throws; zeroing the offset puts both digits back at their unscrolled
        // positions.
        if (num >= 0 && num <= 9) {
            setDigit(num);
            scrollOffset = 0f;
            invalidate();
        } else {
            throw new RuntimeException("invalidate number , should in [0,9]");
        }
    }

    /**
     * 设置滚动的目标数字
     */
    public void setTargetNumber(int num) {
        // Accepts any int without a range check; the next onDraw starts scrolling if it differs
        // from the shown number.
        targetNumber = num;
        invalidate();
    }

    /**
     * Takes effect on the next onDraw; no redraw is requested here.
     */
    public void setMode(ScrollDirection mode) {
        this.mode = mode;
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }


    public void setTextSize(int spValue) {
        this.textSize = spToPx(spValue);
        paint.setTextSize(textSize);
        updateTextBounds();
        // requestLayout is needed because the wrap-content size comes from the glyph bounds.
        requestLayout();
        invalidate();
    }

    /**
     * 将dp转换为与之相等的px
     */
    private int dpToPx(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    private int spToPx(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }
}
