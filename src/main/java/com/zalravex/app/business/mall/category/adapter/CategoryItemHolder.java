/*
 * Caches one category row's views and the row position it last displayed.
 */
package com.zalravex.app.business.mall.category.adapter;

import android.view.View;
import android.widget.TextView;

public class CategoryItemHolder{
    public TextView nameView;
    public View lineView;
    public int position;
}
