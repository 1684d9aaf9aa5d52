/*
 * Stacks two scroll views vertically and shows them as two pages by scrolling the container itself
 * to either 0 or the top view's height. Edge listeners installed by the posted init task set
 * topAtEnd and bottomAtTop. onInterceptTouchEvent uses those flags and state to take over a
 * vertical drag once it passes the touch slop. onTouchEvent then follows the finger, and on
 * release it animates through the Scroller, which computeScroll advances frame by frame.
 */
package com.zalravex.app.business.mall.goodsdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class PullUpToLoadMore extends ViewGroup {
    public static String TAG = PullUpToLoadMore.class.getName();
    /**
     * Set by the lower view's listener; it allows a downward drag on the bottom page to be
     * intercepted.
     */
    public boolean bottomAtTop = false;
    /**
     * True while the top view reports that it has reached its end; it gates the upward drag that
     * reveals the bottom page.
     */
    public boolean topAtEnd = false;
    boolean intercepted;
    int lastY;
    Scroller scroller = new Scroller(getContext());
    /**
     * 0 while the top page is showing and 1 after a release has moved to the bottom page; both
     * interception branches check it.
     */
    int state = 0;
    public int touchSlop;
    int topViewBottom;
    /**
     * In pixels per second, because onTouchEvent calls computeCurrentVelocity(1000).
     */
    int velocityThreshold = 200;
    VelocityTracker velocityTracker = VelocityTracker.obtain();
    MyScrollView topView;
    MyScrollView bottomView;

    public PullUpToLoadMore(Context context) {
        super(context);
        setupScrollViews();
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScrollViews();
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupScrollViews();
    }

    /**
     * invalidate starts the redraw loop that computeScroll keeps running; for example, going from
     * scrollY 300 to 0 starts a scroll of -300.
     */
    private void animateScrollTo(int destY) {
        scroller.startScroll(getScrollX(), getScrollY(), 0, destY - getScrollY());
        invalidate();
    }

    private void setupScrollViews() {
        post(new PullUpInitTask(this));
    }

    /**
     * Dereferences topView, so this only works after the posted init task has run.
     */
    public void reset() {
        animateScrollTo(0);
        this.state = 0;
        this.topView.smoothScrollTo(0, 0);
    }

    /**
     * While the scroller is still running, each draw moves to its next offset and requests another
     * frame.
     */
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Clears any child's request to block interception on every event, so
        // onInterceptTouchEvent always sees the gesture.
        requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Action 0 is down and 2 is move; delta is lastY minus y, so a positive value means the finger
     * moved up. For example, lastY 500, y 480 and slop 16 give delta 20, which intercepts on the
     * top page when topAtEnd is set.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case 0:
                this.lastY = y;
                break;
            case 2:
                if (this.topAtEnd) {
                    int delta = this.lastY - y;
                    if (delta > 0 && this.state == 0 && delta >= this.touchSlop) {
                        this.intercepted = true;
                        this.lastY = y;
                    }
                }
                if (this.bottomAtTop) {
                    int delta = this.lastY - y;
                    // Unlike the branch above, this one leaves lastY unchanged, so the first move
                    // handled by onTouchEvent includes the distance already dragged.
                    if (delta < 0 && this.state == 1 && Math.abs(delta) >= this.touchSlop) {
                        this.intercepted = true;
                        break;
                    }
                }
                break;
        }
        // Once set, intercepted stays true until ACTION_UP or ACTION_CANCEL in onTouchEvent clears it.
        return this.intercepted;
    }

    /**
     * Each child starts where the previous one's measured height ends, so the second child begins
     * at the first child's bottom, which the init task stores as topViewBottom.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.layout(0, y, r - l, child.getMeasuredHeight() + y);
            y += child.getMeasuredHeight();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        this.velocityTracker.addMovement(event);
        float velocity;
        switch (event.getAction()) {
            case 3:
            case 1:
                // Switch pages on a fast enough fling, otherwise snap back to the current page
                this.intercepted = false;
                this.velocityTracker.computeCurrentVelocity(1000);
                velocity = this.velocityTracker.getYVelocity();
                // With a threshold of 200, a downward velocity above 200 on the bottom page
                // returns to the top page; any other velocity snaps back to topViewBottom.
                if (this.state != 0) {
                    if (velocity <= 0.0f || velocity <= ((float) this.velocityThreshold)) {
                        animateScrollTo(this.topViewBottom);
                        break;
                    } else {
                        animateScrollTo(0);
                        this.state = 0;
                        break;
                    }
                } else if (velocity >= 0.0f || velocity >= ((float) (-this.velocityThreshold))) {
                    animateScrollTo(0);
                    break;
                } else {
                    animateScrollTo(this.topViewBottom);
                    this.state = 1;
                    break;
                }
            case 2:
                // Clamp so the content neither scrolls above the top nor past the bottom view
                int delta = this.lastY - y;
                if (getScrollY() + delta < 0) {
                    // For a negative sum s, |s| + s is 0, so this step is dropped; for example,
                    // scrollY 10 and delta -30 give s = -20 and delta 0.
                    delta = Math.abs(delta + getScrollY()) + (delta + getScrollY());
                }
                if (((getScrollY() + delta) + getHeight()) > this.bottomView.getBottom()) {
                    // Trims delta so the scroll stops exactly at bottomView's bottom minus the
                    // height. For example, bottom 2000, height 800, scrollY 1190 and delta 30
                    // leave delta 10, ending at 1200.
                    delta -= (getScrollY() + delta) - (this.bottomView.getBottom() - getHeight());
                }
                scrollBy(0, delta);
                break;
        }
        // Updated after every action, so each move scrolls only by the distance since the previous
        // event.
        this.lastY = y;
        return true;
    }
}
