/*
 * Extends onScrollChanged to forward raw offsets to the change listener and to derive edge events
 * for the edge listener. atEnd remembers whether the last scroll ended at the bottom, so reach and
 * leave fire only on transitions. A finger lift is reported as idle through onTouchEvent.
 */
package com.zalravex.app.business.mall.goodsdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll changes (ScrollChangeListener) and its edges
 * (ScrollEdgeListener: reaching or leaving the end, state 0 at the top and 1 below it, idle when
 * the finger lifts). The two pages of PullUpToLoadMore are MyScrollViews.
 */
public class MyScrollView extends ScrollView {
    private ScrollChangeListener scrollViewListener;
    private ScrollEdgeListener scrollListener;
    private boolean atEnd;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollChangeListener listener) {
        this.scrollViewListener = listener;
    }

    public void setScrollListener(ScrollEdgeListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        if (scrollListener != null) {
            // The state is sent on every scroll change, even when it has not changed since the
            // last call.
            scrollListener.onStateChanged(y <= 0 ? 0 : 1);
            // The view is at the end when the viewport's bottom reaches the child's measured
            // height. For example, with a height of 800 and a child of 2000, y 1200 gives 2000 ≥
            // 2000, which is the end. With no child it is never at the end.
            boolean end = getChildCount() > 0 && y + getHeight() >= getChildAt(0).getMeasuredHeight();
            if (end && !atEnd) {
                scrollListener.onReachEnd();
            } else if (!end && atEnd) {
                scrollListener.onLeaveEnd();
            }
            // Updating atEnd only after the comparison is what turns a continuous condition into
            // one-shot reach and leave events.
            atEnd = end;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_UP counts, so a cancelled touch reports no idle. At that moment a fling may
        // only be starting.
        if (scrollListener != null && ev.getAction() == MotionEvent.ACTION_UP) {
            scrollListener.onScrollIdle();
        }
        return super.onTouchEvent(ev);
    }
}
