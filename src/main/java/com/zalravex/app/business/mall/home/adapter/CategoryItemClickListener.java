/*
 * Per-row click handler created at bind time with a fixed position. Taps on position 0, the 全部
 * entry, do nothing. Any other tap selects the name, rebinds all rows and reports the category at
 * that index to the adapter's callback.
 */
package com.zalravex.app.business.mall.home.adapter;

import android.view.View;

class CategoryItemClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final int position;
    final CategoryHolder holder;

    CategoryItemClickListener(CategoryAdapter adapter, int position, CategoryHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (position != 0) {
            holder.nameView.setSelected(true);
            adapter.notifyDataSetChanged();
            adapter.listener.onCategoryClick(adapter.categories.get(position), position);
        }
    }
}
