package com.melrifen.pullrefresh.widget.listview;

/**
 * A swipe menu button was tapped: row position, its menu and the button's index. Returning
 * false keeps the menu open.
 */
public interface SwipeMenuItemClickListener {
    boolean onMenuItemClick(int position, SwipeMenu menu, int index);
}
