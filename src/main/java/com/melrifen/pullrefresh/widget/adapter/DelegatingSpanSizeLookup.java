/*
 * Grid span-size lookup that passes each position to a SpanSizeProvider, together with the layout
 * manager and the lookup it replaced, so the provider can fall back to the old sizes.
 */
package com.melrifen.pullrefresh.widget.adapter;

import android.support.v7.widget.GridLayoutManager;

final class DelegatingSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final GridLayoutManager.SpanSizeLookup fallback;
    final SpanSizeProvider callback;
    final GridLayoutManager manager;

    DelegatingSpanSizeLookup(SpanSizeProvider callback, GridLayoutManager manager, GridLayoutManager.SpanSizeLookup fallback) {
        this.callback = callback;
        this.manager = manager;
        this.fallback = fallback;
    }

    @Override
    public int getSpanSize(int position) {
        return callback.getSpanSize(manager, fallback, position);
    }
}
