/*
 * Holds a hot keyword cell's position and its text view.
 */
package com.zalravex.app.business.mall.search.adapter;

import android.widget.TextView;

public class HotWordHolder {
    int position;
    TextView textView;
}
