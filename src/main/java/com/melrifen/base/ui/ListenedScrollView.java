/*
 * Reports scroll events to one ScrollViewListener. A touch down reports start and SCROLLING, and
 * every scroll position change is forwarded. After a touch ends, idleCheck samples scrollY every
 * 50 ms until two samples match, then reports IDLE. This also covers movement that continues after
 * the finger lifts.
 */
package com.melrifen.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports scroll start, position changes and the idle state.
 */
public class ListenedScrollView extends ScrollView {
    private ScrollViewListener listener;
    private final Runnable idleCheck = new Runnable() {
        // -1 means no sample yet. It is reset after IDLE, so the next round of checks starts
        // fresh.
        private int lastY = -1;

        @Override
        public void run() {
            // Two equal readings 50 ms apart count as idle. The first run after a release normally
            // only records the position, so IDLE comes at least 100 ms after the touch ends.
            if (getScrollY() == lastY) {
                lastY = -1;
                if (listener != null) {
                    listener.onScrollStateChanged(ListenedScrollView.this, ScrollViewListener.SCROLL_STATE_IDLE);
                }
            } else {
                lastY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public ListenedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touch-based callbacks and the idle check run only while a listener is set.
        if (listener != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                listener.onScrollStart();
                listener.onScrollStateChanged(this, ScrollViewListener.SCROLL_STATE_SCROLLING);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // Removing any pending check first leaves only one chain of checks running.
                removeCallbacks(idleCheck);
                postDelayed(idleCheck, 50);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
