/*
 * Wraps an activity's content in a FrameLayout that can be dragged right from the left edge, and
 * finishes the activity when released past a third of the width. attach must run first, since it
 * creates the layout and clears the window background. onPostCreate then moves the decor view's
 * first child into that layout.
 */
package com.melrifen.base.widget.swipebacklayout.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lets the user close an activity by dragging its page from the left edge to the right.
 */
public class SwipeBackHelper {
    private final Activity activity;
    private SwipeLayout swipeLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Makes the window see-through so the page below shows while dragging.
     */
    public void attach() {
        // A transparent window lets whatever lies beneath show through while the page is dragged
        // aside.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        swipeLayout = new SwipeLayout(activity);
    }

    /**
     * Moves the content into the swipe layout, once the content is set.
     */
    public void onPostCreate() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Skips when there is no content yet or the layout is already attached, so repeated calls
        // wrap the content only once.
        if (decor.getChildCount() == 0 || swipeLayout.getParent() != null) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        swipeLayout.addView(content);
        // The window is transparent, so the moved page needs its own opaque background.
        swipeLayout.setBackgroundColor(Color.WHITE);
        decor.addView(swipeLayout);
    }

    public View findViewById(int id) {
        // Returns null before attach has run.
        return swipeLayout == null ? null : swipeLayout.findViewById(id);
    }

    private class SwipeLayout extends FrameLayout {
        private float downX;
        private boolean dragging;

        SwipeLayout(Activity activity) {
            super(activity);
        }

        /**
         * The touch zone width is 20 dp in pixels, 40 px at density 2.
         */
        private float edge() {
            return 20 * getResources().getDisplayMetrics().density;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                // A drag can start only when the touch goes down inside the edge zone.
                dragging = downX < edge();
            }
            // Takes over the gesture after a rightward move of more than half the edge. At density
            // 2, a touch down at x 30 is intercepted once it moves past x 50.
            return dragging && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() - downX > edge() / 2;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!dragging) {
                return super.onTouchEvent(event);
            }
            // getX is relative to the translated view, so adding translationX gives the finger's
            // total travel since ACTION_DOWN. Clamping at 0 stops the page from moving left.
            float dx = Math.max(0, event.getX() + getTranslationX() - downX);
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    setTranslationX(dx);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    // Released past a third of the width finishes the activity with no exit
                    // animation, since the page has already slid aside; otherwise the page snaps
                    // back.
                    if (dx > getWidth() / 3f) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    } else {
                        setTranslationX(0);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
