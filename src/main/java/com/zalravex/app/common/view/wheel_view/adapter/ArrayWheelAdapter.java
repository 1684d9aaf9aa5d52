/*
 * Backs a wheel with a fixed array: the count is the array's length, a null element shows as empty
 * text, and an index outside the array gives null text.
 */
package com.zalravex.app.common.view.wheel_view.adapter;

import android.content.Context;

/**
 * Wheel items from an array; each shows as its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            return item == null ? "" : item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
