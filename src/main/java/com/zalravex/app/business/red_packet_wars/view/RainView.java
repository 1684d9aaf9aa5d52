/*
 * Draws five meteor bitmaps falling diagonally from around the right edge toward the lower left.
 * Callers must run loadBitmap, then setSize and initDrops, because reset reads the bitmap height
 * and the view width. After that each refresh triggers one onDraw, which moves every started drop
 * one step and restarts it once it leaves through the bottom or the left.
 */
package com.zalravex.app.business.red_packet_wars.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

import java.util.Random;

/**
 * 流星粒子View.
 *
 */

public class RainView extends View {
    private final int horizontalStep = CommonUtils.dpToPxSafe(SocietyApplication.getAppContext(), 10F);
    RainDrop[] drops = new RainDrop[5];
    Bitmap meteorBitmap = null;
    private int bitmapWidth;
    private int bitmapHeight;
    Random random = new Random();
    Matrix matrix = new Matrix();
    Paint paint = new Paint();
    int viewWidth = 480;
    int viewHeight = 800;
    private float aspectRatio = viewHeight * 1F / viewWidth;
    /**
     * Vertical step scaled by height over width so drops follow the view's diagonal; at the
     * default 480x800 it is about 1.67 horizontal steps per frame.
     */
    private float fallSpeed = aspectRatio * horizontalStep;

    public RainView(Context context) {
        super(context);
        initPaint();
    }

    public RainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public void loadBitmap() {
        meteorBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icon_meteor)).getBitmap();
        if(meteorBitmap != null){
            bitmapWidth = meteorBitmap.getWidth();
            bitmapHeight = meteorBitmap.getHeight();
        }
    }

    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        aspectRatio = viewHeight * 1F / viewWidth;
        // Both are recomputed here because they were first derived from the 480x800 defaults.
        fallSpeed = aspectRatio * horizontalStep;
    }

    public void initDrops() {
        for (int i = 0; i < drops.length; i++) {
            RainDrop drop = new RainDrop(this);
            drop.index = i;
            drop.reset();
            drops[i] = drop;
        }
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < drops.length; i++) {
            RainDrop drop = drops[i];
            // delay counts onDraw calls, so a drop stays hidden for 1 to 105 frames after each
            // reset.
            drop.delay--;
            // draw
            if(drop.delay <= 0) {
                drop.x -=horizontalStep;
                // fallSpeed is a float; the compound assignment truncates the sum back to int each
                // frame.
                drop.y += fallSpeed;
                canvas.save();
                matrix.reset();
                matrix.setScale(1, 1);
                canvas.setMatrix(matrix);
                paint.setAlpha(255);
                canvas.drawBitmap(meteorBitmap, drop.x, drop.y, paint);
                canvas.restore();
            }
            // Either edge check restarts the drop with a fresh position and delay; adding the
            // bitmap size keeps it from restarting while still partly visible.
            if (drop.y >= viewHeight + bitmapHeight) {
                drop.reset();
            }
            if (drop.x < -bitmapWidth ) {
                drop.reset();
            }
            drops[i] = drop;
        }
    }
}
