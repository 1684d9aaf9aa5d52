/*
 * Shows a single adapter view at a time, rebuilt by show whenever the position, the adapter or its
 * data changes. Flings, the auto-flow runnable and setSelection all move the position, which only
 * grows or shrinks and is mapped to an item by modulo the item count. sideBuffer caps how many
 * indicator dots are shown. The timer posts on the main looper and reschedules itself until
 * stopped or detached.
 */
package com.melrifen.base.widget.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A banner: shows one adapter item at a time, swipes left/right between them and, while the timer
 * runs, moves on every timeSpan ms. Positions run on (item = position % sideBuffer) so it loops.
 */
public class ViewFlow extends FrameLayout {
    private Adapter adapter;
    private CircleFlowIndicator indicator;
    /**
     * Kept at 1 or more; it only limits the indicator's dot count.
     */
    private int sideBuffer = 1;
    /**
     * An unbounded, non-negative counter; show reduces it modulo the item count.
     */
    private int position;
    private long timeSpan = 3000L;
    private boolean timerRunning;
    private boolean syncScroll;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestureDetector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            show();
        }
    };
    private final Runnable autoFlow = new Runnable() {
        @Override
        public void run() {
            if (timerRunning) {
                setSelection(position + 1);
                // Reschedules itself, so one post keeps the rotation going every timeSpan while
                // timerRunning stays true.
                handler.postDelayed(this, timeSpan);
            }
        }
    };

    public ViewFlow(Context context) {
        this(context, (AttributeSet) null);
    }

    public ViewFlow(Context context, int sideBuffer) {
        this(context, (AttributeSet) null);
        this.sideBuffer = Math.max(sideBuffer, 1);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed for the detector to report the later fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    // A mostly horizontal fling to the left goes to the next item and one to the
                    // right to the previous; setSelection keeps the position at 0 or above.
                    setSelection(position + (velocityX < 0 ? 1 : -1));
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = getChildAt(0);
                // Taps are forwarded only to a non-clickable child; a clickable child already
                // handles its own click.
                return child != null && !child.isClickable() && child.performClick();
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        // Detaches from the old adapter so its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        show();
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
    }

    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = Math.max(sideBuffer, 1);
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    /**
     * Keep the position when the data changes (the timer goes on from the same item).
     */
    public void setSyncScroll(boolean syncScroll) {
        this.syncScroll = syncScroll;
    }

    public void setSelection(int position) {
        this.position = Math.max(position, 0);
        show();
    }

    public void startAutoFlowTimer() {
        // Cancels any pending run first, so repeated starts leave only one runnable queued.
        stopAutoFlowTimer();
        timerRunning = true;
        handler.postDelayed(autoFlow, timeSpan);
    }

    public void stopAutoFlowTimer() {
        timerRunning = false;
        handler.removeCallbacks(autoFlow);
    }

    private void show() {
        // Each show creates a fresh view with no convertView, so no item view is reused.
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int count = adapter.getCount();
        // With 3 items and position 7, item 1 is shown. With a sideBuffer of 3, the indicator
        // shows 3 dots with dot 7 % 3 = 1 lit.
        int index = position % count;
        addView(adapter.getView(index, null, this), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (indicator != null) {
            indicator.setPage(position % Math.min(sideBuffer, count), Math.min(sideBuffer, count));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // Feeds the detector without intercepting, so children still get the touch while flings
        // are seen.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the posted runnable once the view leaves the window, so no further selections run
        // while it is detached.
        handler.removeCallbacks(autoFlow);
    }
}
