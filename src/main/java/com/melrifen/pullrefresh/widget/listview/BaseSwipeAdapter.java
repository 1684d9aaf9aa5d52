package com.melrifen.pullrefresh.widget.listview;

import android.widget.BaseAdapter;

/**
 * Adapter of a SwipeMenuListView whose rows that are conversations get the swipe menu.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {
    public abstract boolean isConversation(int position);
}
