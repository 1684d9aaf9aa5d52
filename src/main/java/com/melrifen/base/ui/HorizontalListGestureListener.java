/*
 * Translates gestures seen on the HorizontalListView into list behaviour. Down and fling are
 * handed to the view. A scroll moves the view's pending x offset and requests layout. A long press
 * or a confirmed single tap finds the touched child, turns it into an adapter position, and calls
 * the matching item listener. Item taps and long presses are ignored while touchBlocked is set.
 */
package com.melrifen.base.ui;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalListGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return listView.handleDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listView.handleFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        listView.clearPressedState();

        // A negative index is treated as no child under the finger, which skips item handling.
        int childPosition = listView.getChildIndex((int) e.getX(), (int) e.getY());
        if (childPosition >= 0 && !listView.touchBlocked) {
            View child = listView.getChildAt(childPosition);
            AdapterView.OnItemLongClickListener listener = listView.getOnItemLongClickListener();
            if (listener != null) {
                // Child indexes count only the visible children; adding firstAdapterIndex gives
                // the adapter position, so child 2 with firstAdapterIndex 10 is item 12.
                int globalPosition = listView.firstAdapterIndex + childPosition;
                long id = listView.adapter.getItemId(globalPosition);
                boolean handled = listener.onItemLongClick(listView, child, globalPosition, id);
                // Haptic feedback is given only when the listener reports that it consumed the
                // long press.
                if (handled) {
                    listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX,
                            float distanceY) {
        // Stops the parent from intercepting the rest of this gesture, so the horizontal drag
        // stays with the list.
        listView.requestParentDisallowIntercept(true);
        listView.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
        listView.clearPressedState();

        // Change scroll position
        listView.nextX += (int) distanceX;
        // GestureDetector gives distanceX as the previous x minus the current x, so a leftward
        // drag is positive and increases nextX; the rounded distance feeds the over-scroll effect.
        listView.updateOverScroll(Math.round(distanceX));
        // Ask to redraw
        listView.requestLayout();

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        listView.clearPressedState();
        AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
        int childPosition = listView.getChildIndex((int) e.getX(), (int) e.getY());

        if (childPosition >= 0 && !listView.touchBlocked) {
            View child = listView.getChildAt(childPosition);
            int globalPosition = listView.firstAdapterIndex + childPosition;

            // Without an item listener, or when the tap misses every child, control falls through
            // to the view's plain click listener.
            if (listener != null) {
                long id = listView.adapter.getItemId(globalPosition);
                listener.onItemClick(listView, child, globalPosition, id);
                return true;
            }
        }

        if (listView.clickListener != null && !listView.touchBlocked) {
            listView.clickListener.onClick(listView);
        }
        // Returns false whenever no item listener took the tap, even if the plain click listener
        // ran.
        return false;
    }
}
