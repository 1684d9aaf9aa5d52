/*
 * An AdapterView that lays its adapter's items side by side and scrolls them horizontally. Touch
 * and gesture listener classes receive this view. Scrolling works through nextX and the Scroller,
 * followed by a layout request. Each onLayout rebuilds the children from scratch: it asks the
 * adapter for every item, measures each one, adds only those overlapping the view, and recomputes
 * maxX from the total width. While the Scroller is still running, each layout posts a runnable
 * given this view.
 */
package com.melrifen.base.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out left to right; scrolls by drag and fling, reports item clicks.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    /**
     * May be null, in which case onLayout places nothing.
     */
    ListAdapter adapter;
    final GestureDetector gestureDetector;
    private final Scroller scroller;
    private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);
    /** adapter position of the leftmost child */
    int firstAdapterIndex;
    /**
     * The scroll offset in pixels wanted for the next layout. onLayout clamps it to 0..maxX and
     * then copies it into currentX.
     */
    int nextX;
    private int currentX;
    /**
     * Stays at MAX_VALUE until a layout has measured the content, so no right-hand limit applies
     * before then.
     */
    private int maxX = Integer.MAX_VALUE;
    boolean dataChanged;
    boolean dataEndNotified;
    boolean touchBlocked;
    /**
     * The listener is kept here instead of being passed to View.setOnClickListener, so View's own
     * click handling never calls it.
     */
    OnClickListener clickListener;
    private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;
    private OnScrollStateChangedListener scrollStateListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this));
        scroller = new Scroller(context);
        setOnTouchListener(new HorizontalListTouchListener(this));
        setWillNotDraw(false);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        scrollStateListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            // Unregistering means the old adapter's changes no longer reach this view.
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Resets the scroll position and children, then requests a layout for the new adapter.
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    void reset() {
        firstAdapterIndex = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        removeAllViewsInLayout();
        requestLayout();
    }

    void clearPressedState() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPressed(false);
        }
        setPressed(false);
    }

    void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    void setCurrentScrollState(ScrollState state) {
        // The listener is told only when the state really changes, but the new state is stored
        // even with no listener.
        if (scrollState != state && scrollStateListener != null) {
            scrollStateListener.onScrollStateChanged(state);
        }
        scrollState = state;
    }

    /**
     * Keeps the scroll position inside the content.
     */
    void updateOverScroll(int dx) {
        // Clamps the offset to 0..maxX. For example, 900 px of content in a 400 px view gives maxX
        // 500, so a nextX of 620 becomes 500.
        if (nextX < 0) {
            nextX = 0;
        } else if (nextX > maxX) {
            nextX = maxX;
        }
    }

    boolean handleDown(MotionEvent e) {
        // Records whether this down arrived while the scroller was still moving, then stops the
        // scroller at its current point.
        touchBlocked = !scroller.isFinished();
        scroller.forceFinished(true);
        setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
        return true;
    }

    boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Velocity is negated because a leftward fling (negative velocityX) must increase the
        // offset. The fling is bounded to 0..maxX.
        scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX == Integer.MAX_VALUE ? Integer.MAX_VALUE : maxX, 0, 0);
        setCurrentScrollState(ScrollState.SCROLL_STATE_FLING);
        requestLayout();
        return true;
    }

    /**
     * Index of the child under (x, y), or -1.
     */
    int getChildIndex(int x, int y) {
        Rect rect = new Rect();
        // Hit rects are in this view's coordinates, so x and y must be given in the same
        // coordinates.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(rect);
            if (rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            dataChanged = false;
            removeAllViewsInLayout();
        }
        // While a fling runs, this advances it and its current position replaces nextX before
        // clamping.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        updateOverScroll(0);
        // Children are rebuilt from the adapter on every layout, with null as the convert view.
        // Every item is measured, even off screen, because the total width is needed for maxX.
        removeAllViewsInLayout();
        int height = bottom - top;
        // x is the left edge of item i in view coordinates; the content starts nextX pixels left
        // of the view.
        int x = -nextX;
        int total = 0;
        firstAdapterIndex = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            int w = child.getMeasuredWidth();
            // Only items overlapping [0, width) are added. For example, with width 400, nextX 150
            // and items 100 px wide, item 0 spans -150..-50 and is skipped. Item 1 (-50..50) is
            // added first, so firstAdapterIndex becomes 1, and items 1 through 5 (350..450) are
            // added.
            if (x + w > 0 && x < right - left) {
                if (firstAdapterIndex < 0) {
                    firstAdapterIndex = i;
                }
                addViewInLayout(child, -1, params, true);
                child.layout(x, 0, x + w, child.getMeasuredHeight());
            }
            x += w;
            total += w;
        }
        if (firstAdapterIndex < 0) {
            firstAdapterIndex = 0;
        }
        // The scroll range is the content width minus the view width, never negative: 900 in 400
        // gives 500, and 300 in 400 gives 0.
        maxX = Math.max(0, total - (right - left));
        currentX = nextX;
        if (!scroller.isFinished()) {
            // While the scroller is unfinished, a runnable given this view is posted. Once the
            // scroller has finished, a FLING state is reported as IDLE.
            post(new HorizontalListLayoutRunnable(this));
        } else if (scrollState == ScrollState.SCROLL_STATE_FLING) {
            setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the parent does not fix the height, item 0 is measured without limits and its
        // height is used. For example, wrap_content with a 120 px first item gives 120.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View child = adapter.getView(0, null, this);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Matches the params onLayout gives a child that has none: wrap-content width and full
        // height.
        return new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
