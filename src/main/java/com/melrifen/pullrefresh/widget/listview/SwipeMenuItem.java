/*
 * Settings for one swipe-menu button, read by SwipeMenuListView when it builds the TextView
 * buttons.
 */
package com.melrifen.pullrefresh.widget.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu.
 */
public class SwipeMenuItem {
    private final Context context;
    private String title;
    /**
     * Text size in sp; SwipeMenuListView applies it with COMPLEX_UNIT_SP.
     */
    private int titleSize = 14;
    /**
     * ARGB color passed to setTextColor; the default is opaque white.
     */
    private int titleColor = 0xffffffff;
    private Drawable background;
    /**
     * A value of 0 or less makes the button wrap its text instead of using a fixed pixel width.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The resource is resolved right away through the context, so later locale changes do not
     * update this title.
     */
    public void setTitle(int resId) {
        this.title = context.getString(resId);
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
