/*
 * RelativeLayout that lets a horizontal drag slide its parent's content sideways. On release it
 * either reports the slide as finished or animates the parent back to zero scroll. It takes over
 * the touch stream once a move passes the touch slop horizontally while staying inside it
 * vertically. The parent is captured in onLayout, so touch and scroll handling rely on a layout
 * having happened first.
 */
package com.zalravex.app.business.livevideo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class ScrollRelativeLayout extends RelativeLayout {

    private int downX;
    private int downY;
    private int lastX;
    private int width;

    private int touchSlop;
    private boolean scrolling;
    private boolean finishing;

    private Scroller scroller;
    private ViewGroup parent;
    private SlideListener listener;


    public ScrollRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public ScrollRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Animates the parent from its current scroll X back to 0 at one millisecond per pixel; a
     * scroll of -300 returns in 300 ms, with computeScroll applying each frame.
     */
    private void scrollBack() {
        int scrollX = parent.getScrollX();
        scroller.startScroll(parent.getScrollX(), 0, -scrollX, 0,
                Math.abs(scrollX));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            parent.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // When an animation ends with finishing set, a listener is told the slide finished;
            // with no listener the parent is animated back and the flag cleared.
            if (scroller.isFinished() && finishing) {
                if (listener != null) {
                    listener.onSlideFinish();
                } else {
                    scrollBack();
                    finishing = false;
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Raw screen coordinates are used because they do not shift as the parent scrolls this
        // view.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                lastX = downX;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the children, so a mostly
                // horizontal drag slides the layout while taps and vertical moves still reach
                // them.
                if (Math.abs(x - downX) > touchSlop
                        && Math.abs(y - downY) < touchSlop) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            parent = (ViewGroup) this.getParent();
            width = this.getWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getRawX();
                // deltaX is positive for a leftward finger move, and a positive scrollBy moves
                // content left, so the content follows the finger.
                int deltaX = lastX - x;
                lastX = x;
                if (Math.abs(x - downX) > touchSlop
                        && Math.abs((int) ev.getRawY() - downY) < touchSlop) {
                    scrolling = true;
                }
                if (scrolling) {
                    parent.scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) ev.getRawX();
                scrolling = false;
                // Only a rightward release at least 30 pixels from the down point counts as
                // finishing; a shorter or leftward drag is cancelled and scrolled back.
                if (upX - downX >= 30) {
                    finishing = true;
                    if (listener != null) {
                        listener.onSlideFinish();
                    }
                } else {
                    if (listener != null) {
                        listener.onSlideCancel();
                    }
                    scrollBack();
                    finishing = false;
                }
                break;
        }
        // Consuming every event keeps the later moves and the up event of the gesture coming here.
        return true;
    }

    public void setOnSildingFinishListener(SlideListener listener) {
        this.listener = listener;
    }
}
