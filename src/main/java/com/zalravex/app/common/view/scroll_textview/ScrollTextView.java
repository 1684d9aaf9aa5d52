/*
 * A SurfaceView that draws one line of text on a transparent surface placed above the window.
 * setText stores the text and the loop count. surfaceCreated measures the text, sets the scroll
 * state and starts a ScrollTextRunnable thread, and surfaceDestroyed sets finished. Each
 * drawTextAt call paints one frame and then sleeps 16 ms.
 */
package com.zalravex.app.common.view.scroll_textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A marquee drawn on its own thread (ScrollTextRunnable): text wider than the view scrolls left
 * step pixels per frame, loops times; shorter text is drawn still.
 */
public class ScrollTextView extends SurfaceView implements SurfaceHolder.Callback {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    String text = "";
    volatile boolean finished = true;
    boolean needScroll;
    float startX;
    float offsetX;
    float textY;
    float step = 2f;
    float maxOffset;
    int remainingLoops = 1;

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        getHolder().addCallback(this);
        setZOrderOnTop(true);
        getHolder().setFormat(android.graphics.PixelFormat.TRANSLUCENT);
    }

    public void setText(String text, int loops) {
        // Null becomes "" so that measuring and drawing never get null; the layout values are
        // computed only in surfaceCreated, so new text after that keeps the old measurements.
        this.text = text == null ? "" : text;
        this.remainingLoops = loops;
    }

    void drawTextAt(float x, float y) {
        Canvas canvas = getHolder().lockCanvas();
        // lockCanvas returns null when the surface is unavailable, so the frame is skipped along
        // with its sleep.
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawText(text, x, y, paint);
        getHolder().unlockCanvasAndPost(canvas);
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            finished = true;
        }
    }

    void drawStaticText() {
        drawTextAt(0, textY);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        float textWidth = paint.measureText(text);
        // Example: text 300 px wide in a 200 px view gives needScroll true, startX 200 and
        // maxOffset 500.
        needScroll = textWidth > getWidth();
        startX = getWidth();
        offsetX = 0;
        maxOffset = getWidth() + textWidth;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The ascent is negative, so subtracting the mean of ascent and descent puts the baseline
        // where the glyphs sit centred vertically.
        textY = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        finished = false;
        new Thread(new ScrollTextRunnable(this)).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        finished = true;
    }
}
