/*
 * Collects the buttons for one row's swipe menu, tagged with that row's view type. The
 * SwipeMenuCreator fills it through addMenuItem.
 */
package com.melrifen.pullrefresh.widget.listview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown when a row of a given view type is swiped.
 */
public class SwipeMenu {
    private final Context context;
    private final int viewType;
    /**
     * Insertion order is the left-to-right button order, and the index passed to
     * SwipeMenuItemClickListener.
     */
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public Context getContext() {
        return context;
    }

    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the live list, not a copy.
        return menuItems;
    }
}
