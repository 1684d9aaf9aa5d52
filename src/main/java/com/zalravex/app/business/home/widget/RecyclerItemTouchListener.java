/*
 * Feeds every touch event seen by the RecyclerView into a gesture detector and turns a long press
 * into the ViewHolder of the item under the finger. Subclasses supply onItemLongClick.
 */
package com.zalravex.app.business.home.widget;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a long press on an item of the RecyclerView.
 */
public abstract class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetectorCompat gestureDetector;

    public RecyclerItemTouchListener(final RecyclerView recyclerView) {
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent e) {
                        // The event coordinates are relative to the RecyclerView, which is what
                        // findChildViewUnder expects; a press in empty space finds no child and is
                        // ignored.
                        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null) {
                            onItemLongClick(recyclerView.getChildViewHolder(child));
                        }
                    }
                });
    }

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false never takes over the gesture, so scrolling and child clicks keep
        // working; the detector still sees each event that passes through here.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
