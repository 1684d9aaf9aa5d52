/*
 * Rebuilds its children after each change: rebuild asks the adapter for the views around
 * currentItem, pads past either end with blank views, and gives every row an equal share of the
 * height. All touches go to the wheel. Drags add up in dragged and become one-item steps, and a
 * short tap above or below the middle moves one item. Scrolling listeners are told when a touch
 * starts and ends.
 */
package com.zalravex.app.common.view.wheel_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravex.app.common.view.wheel_view.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows visibleItems items around the current one (in the middle); dragging
 * up or down moves the current item one item height at a time.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private float lastY;
    /**
     * Drag distance in pixels not yet turned into steps; it is positive when the finger has moved
     * up, toward later items.
     */
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.viewAdapter = adapter;
        // A current item past the new adapter's end is clamped to its last item, or to 0 when it
        // is empty, and no changing listener is told.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            // With no items the index is only stored, with negatives becoming 0; no listener is
            // told and no rebuild runs.
            currentItem = Math.max(0, index);
            return;
        }
        if (index < 0 || index >= viewAdapter.getItemsCount()) {
            return; // a wrong index does nothing, as the wheel's own does
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // A copy is iterated so that a listener may add listeners while it is being told.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemHeight() {
        int h = getHeight() / Math.max(visibleItems, 1);
        // Before layout getHeight() is 0, so a 40 dp fallback keeps drag steps above zero;
        // visibleItems below 1 counts as 1.
        return h > 0 ? h : (int) (40 * getResources().getDisplayMetrics().density);
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // Example: visibleItems 5 and currentItem 0 build rows -2 to 2, the first two of them
        // blank; an even count such as 4 gives half 2 and still builds 5 rows.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItemView(i, null, this) : null;
            if (view == null) {
                view = new View(getContext());
            }
            view.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every touch keeps item views from consuming the drag.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += lastY - event.getY();
                lastY = event.getY();
                int step = itemHeight();
                // Example: with an item height of 80, a 170 px upward drag moves two items forward
                // and leaves 10 px. At either end setCurrentItem ignores the index, but dragged
                // still shrinks, so the loop ends.
                while (Math.abs(dragged) >= step) {
                    setCurrentItem(currentItem + (dragged > 0 ? 1 : -1));
                    dragged += dragged > 0 ? -step : step;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Less than 2 px of net movement counts as a tap; a tap within half an item of the
                // middle changes nothing.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(dragged) < 2) {
                    // A tap above or below the middle moves one item that way.
                    float middle = getHeight() / 2f;
                    float half = itemHeight() / 2f;
                    if (event.getY() < middle - half) {
                        setCurrentItem(currentItem - 1);
                    } else if (event.getY() > middle + half) {
                        setCurrentItem(currentItem + 1);
                    }
                }
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
