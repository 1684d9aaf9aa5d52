/*
 * Holds one history row's position, text view and divider line.
 */
package com.zalravex.app.business.mall.search.adapter;

import android.view.View;
import android.widget.TextView;

public class SearchHistoryHolder {
    int position;
    TextView contentView;
    View lineView;
}
