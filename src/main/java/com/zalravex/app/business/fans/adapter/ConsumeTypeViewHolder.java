/*
 * Holds the text view of one consumption-type filter tag and its index.
 */
package com.zalravex.app.business.fans.adapter;

import android.widget.TextView;

/**
 * 消费类型ViewHolder
 *
 */
public class ConsumeTypeViewHolder {

    int position;

    TextView textView;
}
