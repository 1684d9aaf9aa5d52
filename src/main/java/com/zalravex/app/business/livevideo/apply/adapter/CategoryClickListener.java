/*
 * Row click handler. At click time it fetches the adapter's item at its stored position and passes
 * both to the adapter's listener.
 */
package com.zalravex.app.business.livevideo.apply.adapter;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final int position;

    CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onCategorySelected(adapter.categories.get(position), position);
    }
}
