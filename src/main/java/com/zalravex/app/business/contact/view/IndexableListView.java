/*
 * Extends ListView with an optional SectionScroller index bar that exists only while fast
 * scrolling is enabled. The view forwards drawing, size changes, adapter changes and touches to
 * the scroller. Touches on the bar reach the scroller before normal list scrolling, and flings
 * show the bar through FlingGestureListener.
 */
package com.zalravex.app.business.contact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 具有快速索引滚动条的ListView
 * void setFastScrollEnabled(boolean)                        启用或禁用快速滚动条.
 * boolean isFastScrollEnabled(void)                        是否启用了快速滚动条
 */
public class IndexableListView extends ListView {

    /**
     * super.setFastScrollEnabled is never called, so the platform scroller stays off and this flag
     * alone backs isFastScrollEnabled.
     */
    private boolean fastScroll = false;
    SectionScroller scroller = null;
    private GestureDetector gestureDetector = null;

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        // The bar is drawn after the list content so it sits on top.
        super.draw(canvas);
        if (scroller != null) {
            scroller.draw(canvas);
        }
    }

    public SectionScroller getScroller() {
        return scroller;
    }

    @Override
    public boolean isFastScrollEnabled() {
        return fastScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches inside the bar are intercepted so child rows never see them, and the gesture
        // goes to this view's onTouchEvent and then to the scroller.
        if (scroller != null && scroller.containsPoint(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (scroller != null) {
            scroller.setBounds(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scroller != null && scroller.onTouchEvent(ev)) {
            return true;
        }
        if (gestureDetector == null) {
            // Created on the first touch.
            gestureDetector = new GestureDetector(getContext(), new FlingGestureListener(this));
        }
        // Every touch the scroller leaves also reaches the detector, so a fling can fade the bar
        // in, and normal list scrolling still runs afterwards.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (scroller != null) {
            scroller.setAdapter(adapter);
        }
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        this.fastScroll = enabled;
        if (this.fastScroll) {
            if (scroller == null) {
                // The scroller reads the current adapter's sections in its constructor, so
                // enabling it before or after setAdapter both pick up the sections.
                scroller = new SectionScroller(getContext(), this);
            }
        } else if (scroller != null) {
            // hide only starts the fade from the fully shown state; the reference is dropped in
            // every case, so the bar stops drawing at once.
            scroller.hide();
            scroller = null;
        }
    }
}
