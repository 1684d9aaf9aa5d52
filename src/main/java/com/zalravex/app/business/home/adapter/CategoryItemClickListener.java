/*
 * Click listener made for each category row at bind time; it captures that row's category and
 * position and reports them through the adapter's LiveCategoryListener.
 */
package com.zalravex.app.business.home.adapter;

import android.view.View;

import com.zalravex.app.model.livevideo.apply.LiveCategoryItem;

class CategoryItemClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final LiveCategoryItem item;
    final int position;

    CategoryItemClickListener(CategoryAdapter adapter, LiveCategoryItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.onLiveCategoryClick(this.item, this.position);
    }
}
