/*
 * Draws a grey cross at the right end of the field while markVisible holds, meaning the field is
 * focused, enabled and non-empty. Releasing a touch over that end clears the text. The view is its
 * own TextWatcher and invalidates after text and focus changes, because those decide whether the
 * cross shows. The constructor widens the right padding once, so text does not run under the
 * cross.
 */
package com.melrifen.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear mark at its right end while it has focus and text; tapping the mark
 * empties it.
 */
public class ClearEditText extends EditText implements TextWatcher {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markSize;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The mark is 16dp converted to pixels; for example, density 2 gives 32 px.
        markSize = 16 * getResources().getDisplayMetrics().density;
        paint.setColor(0xffbbbbbb);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Reserves 1.5 mark sizes on the right, which is 48 px at density 2. This matches the
        // width of the tap zone in onTouchEvent.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (markSize * 1.5f), getPaddingBottom());
        addTextChangedListener(this);
    }

    private boolean markVisible() {
        return isFocused() && length() > 0 && isEnabled();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (markVisible()) {
            // Adding getScrollX keeps the cross at the visible right edge while the text scrolls
            // sideways. The centre sits one mark in from that edge, and each arm reaches 0.35 of a
            // mark from it, which is 11.2 px at density 2.
            float right = getScrollX() + getWidth() - markSize * 0.5f;
            float cy = getHeight() / 2f;
            float half = markSize / 2f * 0.7f;
            float cx = right - markSize / 2f;
            canvas.drawLine(cx - half, cy - half, cx + half, cy + half, paint);
            canvas.drawLine(cx - half, cy + half, cx + half, cy - half, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && markVisible()
                && event.getX() > getWidth() - markSize * 1.5f) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        invalidate();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        invalidate();
    }
}
