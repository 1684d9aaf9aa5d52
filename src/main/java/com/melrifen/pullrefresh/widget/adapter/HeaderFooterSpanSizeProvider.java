/*
 * Decides grid span sizes for the wrapping adapter: positions whose view type is a header or
 * footer key take the full span count, and other items use the previous lookup.
 */
package com.melrifen.pullrefresh.widget.adapter;

import android.support.v7.widget.GridLayoutManager;

/**
 * 实现GridView的SpanSizeLookup
 */
class HeaderFooterSpanSizeProvider implements SpanSizeProvider {

    final HeaderFooterAdapter wrapperAdapter;

    HeaderFooterSpanSizeProvider(HeaderFooterAdapter wrapperAdapter) {
        this.wrapperAdapter = wrapperAdapter;
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int position) {
        int viewType = wrapperAdapter.getItemViewType(position);
        if (wrapperAdapter.headerViews.get(viewType) != null) {
            //Header类型
            return gridLayoutManager.getSpanCount();
        } else if (wrapperAdapter.footerViews.get(viewType) != null) {
            //Footer类型
            return gridLayoutManager.getSpanCount();
        } else if (spanSizeLookup != null) {
            //Item类型
            return spanSizeLookup.getSpanSize(position);
        }
        // Reached only for inner items when no earlier lookup existed, so each such item takes one
        // span.
        return 1;
    }
}
