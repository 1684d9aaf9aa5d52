/*
 * What WheelView asks of its items: how many there are and a view for each index, where null makes
 * it show a blank row.
 */
package com.zalravex.app.common.view.wheel_view.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Items of a WheelView.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItemView(int index, View convertView, ViewGroup parent);
}
