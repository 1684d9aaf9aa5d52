/*
 * Turns getItemText into views for WheelView. getItemView inflates itemResource, or builds a
 * one-line centred TextView, only when no convertView is passed, and records each view it creates
 * in itemViews. It then writes the text and a size chosen by comparing the index with this
 * adapter's own currentItem, which is set only through setCurrentItem and is not read from the
 * wheel.
 */
package com.zalravex.app.common.view.wheel_view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each item as text: in the item layout's text view when one is given, else in a plain
 * centred TextView. The current item's text is drawn at maxTextSize, the others at minTextSize.
 */
public abstract class AbstractWheelTextAdapter extends BaseWheelAdapter {
    protected final Context context;
    private final int itemResource;
    private final int itemTextResource;
    private int currentItem;
    private final int maxTextSize;
    private final int minTextSize;
    private final ArrayList<View> itemViews = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        // Defaults: no layout and no text view id, current item -1 so no index matches it, and 16
        // sp for both sizes.
        this(context, 0, 0, -1, 16, 16);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                       int maxTextSize, int minTextSize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    protected abstract CharSequence getItemText(int index);

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            if (itemResource != 0) {
                view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            } else {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(0xff333333);
                textView.setLines(1);
                view = textView;
            }
            // Only views created here are added, and this class never removes any; WheelView
            // passes null as convertView, so each of its calls adds one.
            itemViews.add(view);
        }
        // With itemTextResource the text view is looked up inside the item layout; otherwise the
        // view itself is used when it is a TextView, and an item with neither gets no text.
        TextView textView = itemTextResource != 0 ? (TextView) view.findViewById(itemTextResource)
                : (view instanceof TextView ? (TextView) view : null);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentItem ? maxTextSize : minTextSize);
        }
        return view;
    }
}
