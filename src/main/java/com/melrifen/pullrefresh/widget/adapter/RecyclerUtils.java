/*
 * Static helpers used by HeaderFooterAdapter: one installs a delegating span-size lookup on a
 * GridLayoutManager, and the other marks a holder full-span under a StaggeredGridLayoutManager.
 */
package com.melrifen.pullrefresh.widget.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * RecyclerView 网格布局的header和footer
 */
public class RecyclerUtils {

    /**
     * GridView 列自适应问题
     * 给Grid添加headers和footers
     */
    public static void wrapSpanSizeLookup(final RecyclerView.Adapter adapter, final RecyclerView recyclerView, final SpanSizeProvider provider) {

        // 先通知内部adapter已附加到recyclerView
        adapter.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager is changed; with any other layout manager the call just
        // notifies the inner adapter.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // 判断是用于网格布局使用
            GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            // The current lookup becomes the fallback, so calling this again nests the previous
            // delegate inside the new one.
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridManager.getSpanSizeLookup();
            GridLayoutManager.SpanSizeLookup delegate = new DelegatingSpanSizeLookup(provider, gridManager, spanSizeLookup);
            gridManager.setSpanSizeLookup(delegate);
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }

    public static void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }
}
