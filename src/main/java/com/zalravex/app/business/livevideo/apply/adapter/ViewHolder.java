/*
 * Caches a category row's text view, stored as the row view's tag.
 */
package com.zalravex.app.business.livevideo.apply.adapter;

import android.widget.TextView;

class ViewHolder {
    public TextView typeText;
    final CategoryAdapter owner;
    ViewHolder(CategoryAdapter adapter) {
        this.owner = adapter;
    }
}
