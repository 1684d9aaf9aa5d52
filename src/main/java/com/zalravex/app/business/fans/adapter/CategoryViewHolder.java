/*
 * Holds one category tag's list position and its name text view.
 */
package com.zalravex.app.business.fans.adapter;

import android.widget.TextView;

/**
 * Function:微信群类型
 */

public class CategoryViewHolder {
    int position;
    TextView nameView;
}
