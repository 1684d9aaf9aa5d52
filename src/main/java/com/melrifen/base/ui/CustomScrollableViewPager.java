/*
 * A ViewPager whose swiping is gated by the scrollable flag, checked in both touch entry points.
 * While the flag is false, touches are neither taken from children nor handled by the pager.
 */
package com.melrifen.base.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off.
 */
public class CustomScrollableViewPager extends ViewPager {
    private boolean scrollable = true;

    public CustomScrollableViewPager(Context context) {
        super(context);
    }

    public CustomScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The check short-circuits, so while scrolling is off the superclass never sees the event
        // and builds no drag state from it.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
