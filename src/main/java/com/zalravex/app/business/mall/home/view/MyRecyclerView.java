package com.zalravex.app.business.mall.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView placed inside a scrolling page (mall home strips, group info categories): nested
 * scrolling is off so the page keeps the vertical scroll.
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    /**
     * Scrolls the strip back to the item at position (0 is the leftmost).
     */
    public void scrollToItem(int position) {
        scrollToPosition(position);
    }
}
