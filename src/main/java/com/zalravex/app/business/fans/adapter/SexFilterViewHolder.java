/*
 * Holds the text view of one sex filter tag and its index.
 */
package com.zalravex.app.business.fans.adapter;

import android.widget.TextView;

/**
 * 性别ViewHolder
 *
 */
public class SexFilterViewHolder {

    int position;

    TextView textView;
}
