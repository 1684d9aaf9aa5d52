/*
 * Callback that DelegatingSpanSizeLookup asks for the grid span size of each position.
 */
package com.melrifen.pullrefresh.widget.adapter;

import android.support.v7.widget.GridLayoutManager;

public interface SpanSizeProvider {

    int getSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int position);
}
