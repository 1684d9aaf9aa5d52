/*
 * Extends ListViewExt so that rows slide sideways to reveal buttons. setAdapter wraps the given
 * adapter in MenuAdapter. For each row, MenuAdapter asks the SwipeMenuCreator for a SwipeMenu,
 * builds TextView buttons from it, and puts the original row view and the buttons side by side in
 * a HorizontalScrollView. Releasing a touch snaps a row open or closed. Button clicks go to the
 * SwipeMenuItemClickListener and may close every visible menu. The shared menuOpen flag records
 * the last open or close, and allowsPullUp reports it.
 */
package com.melrifen.pullrefresh.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;


/**
 * A list whose rows slide left to show the buttons the SwipeMenuCreator made for them.
 */
public class SwipeMenuListView extends ListViewExt {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    /**
     * Only DIRECTION_LEFT enables menus; any other value makes getView return the plain row.
     */
    private int swipeDirection = DIRECTION_LEFT;
    /**
     * When set, each touch-down asks the parent not to intercept, so an enclosing scroller does
     * not take the swipe.
     */
    private boolean disallowParentIntercept;
    /**
     * Shared by the row touch handler, the content click handler and closeMenus; it holds the
     * state of the most recent row touched, not of every row.
     */
    private boolean menuOpen;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setOnMenuItemClickListener(SwipeMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.swipeDirection = direction;
    }

    public void setRequestDisallowInterceptTouchEvent(boolean disallow) {
        this.disallowParentIntercept = disallow;
    }

    /**
     * No pull-up (load more) while a row's menu is open.
     */
    public boolean allowsPullUp() {
        return !menuOpen;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed through unwrapped; a call to getAdapter then returns the MenuAdapter,
        // whose getWrappedAdapter gives back the original.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN triggers the request, because a request made on down holds for the rest
        // of that gesture.
        if (disallowParentIntercept && ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Builds one TextView per menu item, in list order, each reporting its index on click.
     */
    private View buildMenu(final SwipeMenu menu, final int position) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            if (item.getBackground() != null) {
                button.setBackgroundDrawable(item.getBackground());
            }
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menus close when no listener is set or the listener returns true;
                    // returning false leaves them open.
                    boolean close = menuItemClickListener == null
                            || menuItemClickListener.onMenuItemClick(position, menu, index);
                    if (close) {
                        closeMenus();
                    }
                }
            });
            // Buttons fill the row height; a positive item width gives a fixed width in pixels,
            // otherwise the text width is used.
            layout.addView(button, new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth()
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    /**
     * Scrolls back every visible child that is a wrapped row and clears menuOpen; rows off screen
     * are rebuilt by getView anyway.
     */
    private void closeMenus() {
        menuOpen = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof HorizontalScrollView) {
                child.scrollTo(0, 0);
            }
        }
    }

    /**
     * Wraps each row in a horizontal scroller holding the row and its menu.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is always ignored, so the wrapped adapter builds a fresh view for every
            // row; the single ignored view type below keeps the list from recycling these rows.
            View content = adapter.getView(position, null, parent);
            // The row gets a menu only with a creator, a left swipe direction and, for a
            // BaseSwipeAdapter, isConversation(position) being true.
            boolean menuAllowed = menuCreator != null && swipeDirection == DIRECTION_LEFT
                    && (!(adapter instanceof BaseSwipeAdapter) || ((BaseSwipeAdapter) adapter).isConversation(position));
            if (!menuAllowed) {
                return content;
            }
            // A fresh menu is created on every getView call, using the wrapped adapter's view type
            // so the creator can vary buttons by row type.
            SwipeMenu menu = new SwipeMenu(getContext(), adapter.getItemViewType(position));
            menuCreator.create(menu);
            // If the creator adds no items, the row is returned plain and cannot swipe.
            if (menu.getMenuItems().isEmpty()) {
                return content;
            }
            final HorizontalScrollView row = new HorizontalScrollView(getContext());
            row.setHorizontalScrollBarEnabled(false);
            LinearLayout inner = new LinearLayout(getContext());
            inner.setOrientation(LinearLayout.HORIZONTAL);
            // Before the list is laid out, getWidth() is 0, so the screen width is used; the
            // content then fills the visible width and the menu sits just off its right edge.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // Keeps a fixed height from the row's own layout params; otherwise the row wraps its
            // content.
            int height = lp != null && lp.height > 0 ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            inner.addView(content, new LinearLayout.LayoutParams(width, height));
            final View menuView = buildMenu(menu, position);
            inner.addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            row.addView(inner);
            // The click is set on the content view, so taps close an open menu instead of
            // selecting the row.
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (row.getScrollX() > 0) {
                        row.smoothScrollTo(0, 0);
                        menuOpen = false;
                    } else {
                        // Adds the header count so ListView sees the full-list position, for
                        // example data row 3 with one header reports position 4.
                        performItemClick(row, position + getHeaderViewsCount(), adapter.getItemId(position));
                    }
                }
            });
            row.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // On release, the row opens if dragged past half the menu width. For
                        // example, with a 200px menu, scrollX 120 snaps to 200 and scrollX 80
                        // snaps to 0.
                        final boolean open = row.getScrollX() > menuView.getWidth() / 2;
                        menuOpen = open;
                        // Posted so the snap runs after HorizontalScrollView has handled this same
                        // event, which the false return lets it do.
                        row.post(new Runnable() {
                            @Override
                            public void run() {
                                row.smoothScrollTo(open ? menuView.getWidth() : 0, 0);
                            }
                        });
                    }
                    return false;
                }
            });
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its notifyDataSetChanged refreshes
            // this list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // IGNORE_ITEM_VIEW_TYPE keeps these rows out of the recycler, because a wrapped row
            // cannot be reused for a different position's menu.
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
