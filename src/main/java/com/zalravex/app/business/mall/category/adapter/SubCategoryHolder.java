/*
 * Caches a sub-category row's logo and name views and its bound position, with a reference to the
 * owning adapter.
 */
package com.zalravex.app.business.mall.category.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SubCategoryHolder {
    final SubCategoryAdapter adapter;
    public ImageView logoView;
    public TextView nameView;
    public int position;

    SubCategoryHolder(SubCategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
