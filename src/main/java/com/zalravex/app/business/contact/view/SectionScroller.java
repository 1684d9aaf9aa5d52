/*
 * Draws and drives an index bar along the right edge of a ListView, with one label per section
 * from a SectionIndexer adapter. state is 0 hidden, 1 fading in, 2 shown and 3 shown then fading
 * out. setState and ScrollHandler move between these states, and alpha scales every paint.
 * Touching the bar jumps the list to the section under the finger and shows that section's label
 * enlarged in the middle of the view. setBounds must run before drawing or hit-testing, because
 * barRect is built only there.
 */
package com.zalravex.app.business.contact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.melrifen.base.util.LogUtils;

public class SectionScroller {

    private int width;

    private int height;

    private RectF barRect;

    private float density;

    private float scaledDensity;

    private float indexWidth;

    private float padding;

    private float smallPadding;

    int state = 0;

    private int selectedIndex = -1;

    private boolean touching = false;

    ListView listView = null;

    private SectionIndexer indexer = null;

    private String[] sections = null;

    /**
     * Opacity factor from 0 to 1, written by setState and ScrollHandler and read by draw.
     */
    float alpha;

    private Handler handler = new ScrollHandler(this);

    public SectionScroller(Context ctx, ListView lstView) {
        density = ctx.getResources().getDisplayMetrics().density;
        scaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;
        this.listView = lstView;
        setAdapter(listView.getAdapter());
        // Sizes are in dp scaled by screen density; for example, on a 3.0 density screen the bar
        // is 60 px wide with 30 px padding.
        indexWidth = 20.0F * density;
        padding = 10.0F * density;
        smallPadding = 5.0F * density;

    }

    private int sectionAt(float y) {
        if (sections != null && sections.length != 0) {
            // Maps a touch y to a section index. The top and bottom padding bands clamp to the
            // first and last section, and the rest is split evenly. With top 30, height 1000,
            // padding 30 and 26 sections, each slot is 940 / 26, about 36.2 px, so y = 130 gives
            // (130 − 60) / 36.2, about 1.9, which is index 1.
            if (y < barRect.top + padding) {
                return 0;
            } else if (y >= barRect.top + barRect.height() - padding) {
                return sections.length - 1;
            } else {
                return (int) ((y - barRect.top - padding) / ((barRect.height() - 2 * padding) / sections.length));
            }
        } else {
            return 0;
        }
    }

    void setState(int newState) {
        if (newState < 0 || newState > 3) {
            return;
        }
        state = newState;
        // Hiding and holding fully shown both cancel any pending fade step, so alpha stays where
        // it is.
        switch (state) {
            case 0:
                handler.removeMessages(0);
                break;
            case 1:
                // Fade-in always restarts from transparent and posts its first step at once. State
                // 3 instead jumps to full opacity and waits 3 seconds before fading.
                alpha = 0.0F;
                scheduleFade(0L);
                break;
            case 2:
                handler.removeMessages(0);
                break;
            case 3:
                alpha = 1.0F;
                scheduleFade(3000L);
                break;
            default:
                break;
        }
    }

    void scheduleFade(long delay) {
        // Clearing first keeps at most one fade message queued.
        handler.removeMessages(0);
        handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
    }

    public void show() {
        // From hidden the bar fades in. During the wait or the fade-out it snaps back to full and
        // restarts the wait. In states 1 and 2 nothing changes.
        if (state == 0) {
            setState(1);
        } else if (state == 3) {
            setState(3);
        }
    }

    public void setBounds(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        // The bar is indexWidth wide and inset by padding from the right, top and bottom. For
        // example, w = 1080 with a 60 px width and 30 px padding gives left 990 and right 1050.
        barRect = new RectF(w - padding - indexWidth, padding, w - padding, h - padding);
    }

    public void draw(Canvas canvas) {
        if (state == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha((int) (64.0F * alpha));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(barRect, 5 * density, 5 * density, paint);
        if (sections == null || sections.length <= 0) {
            return;
        }
        float centerY;
        if (selectedIndex >= 0 && selectedIndex < sections.length) {
            Paint shadowPaint = new Paint();
            shadowPaint.setColor(Color.BLACK);
            shadowPaint.setAlpha(96);
            shadowPaint.setAntiAlias(true);
            shadowPaint.setShadowLayer(3F, 0F, 0F, Color.argb(64, 0, 0, 0));

            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(50 * scaledDensity);
            float measureTextSelected = textPaint.measureText(sections[selectedIndex]);

            // The overlay box is a square whose side is the text height plus smallPadding on both
            // sides. It is centred in the view, and the label is centred horizontally inside it.
            float rectViewTextDiameter = smallPadding * 2F + textPaint.descent() - textPaint.ascent();
            float rectViewTextOffset = (rectViewTextDiameter - measureTextSelected) / 2F;
            RectF rectViewText = new RectF((width - rectViewTextDiameter) / 2F, (height - rectViewTextDiameter) / 2F, (width - rectViewTextDiameter)
                    / 2F + rectViewTextDiameter, (height - rectViewTextDiameter) / 2F + rectViewTextDiameter);
            canvas.drawRoundRect(rectViewText, 5 * density, 5 * density, shadowPaint);
            canvas.drawText(sections[selectedIndex], rectViewTextOffset + rectViewText.left - 1, rectViewText.top + smallPadding - textPaint.ascent()
                    + 1, textPaint);
        }
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAlpha((int) (255F * alpha));
        paint.setAntiAlias(true);
        paint.setTextSize(12F * scaledDensity);
        // Each label is centred horizontally in the bar and vertically in its slot; the slot
        // heights are the same ones sectionAt uses for hit-testing.
        float sectionHeight = (barRect.height() - 2F * padding) / (float) sections.length;
        float textOffset = (sectionHeight - (paint.descent() - paint.ascent())) / 2.0F;
        for (int i = 0; i < sections.length; i++) {
            float textWidth = paint.measureText(sections[i]);
            float textX = (indexWidth - textWidth) / 2.0F + barRect.left;
            centerY = barRect.top + padding + sectionHeight * (float) i + textOffset - paint.ascent();
            canvas.drawText(sections[i], textX, centerY, paint);
        }

    }

    public void setAdapter(Adapter adapter) {
        // Adapters that are not a SectionIndexer leave the previous indexer and sections in place.
        // getSections must return a String array at runtime, or the cast throws
        // ClassCastException.
        if (adapter instanceof SectionIndexer) {
            indexer = (SectionIndexer) adapter;
            sections = (String[]) indexer.getSections();
            LogUtils.logError("test", "msections=" + sections);
        }
    }

    public boolean containsPoint(float x, float y) {
        // Only the left edge and the vertical span are checked, so the right padding beside the
        // bar also counts as inside.
        return x >= barRect.left && y >= barRect.top && y <= barRect.top + barRect.height();
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // A press starts a drag only while the bar is in a visible state. It moves the bar
                // to state 2, freezing alpha at its current value, and jumps the list to the
                // pressed section.
                if (state != 0 && containsPoint(event.getX(), event.getY())) {
                    setState(2);
                    touching = true;
                    selectedIndex = sectionAt(event.getY());
                    listView.setSelection(indexer.getPositionForSection(selectedIndex));
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    if (containsPoint(event.getX(), event.getY())) {
                        selectedIndex = sectionAt(event.getY());
                        listView.setSelection(indexer.getPositionForSection(selectedIndex));
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touching) {
                    touching = false;
                    selectedIndex = -1;
                }
                // Releasing starts the 3-second wait before fading. The up event is not consumed,
                // so the list receives it as well.
                if (state == 2) {
                    setState(3);
                }
                break;
            default:
                return false;
        }
        return false;
    }

    public void hide() {
        // Only a fully shown bar starts fading; in other states nothing changes.
        if (state == 2) {
            setState(3);
        }
    }

}
