/*
 * Wraps another RecyclerView adapter and puts header views before its items and footer views after
 * them. Positions are split by counts: indices below the header count are headers, indices at or
 * past header plus inner count are footers, and the rest are shifted and passed to the inner
 * adapter. Header and footer views are kept in sparse arrays keyed by view type, so
 * onCreateViewHolder can recognize them by type and wrap the stored view. On attach it hooks grid
 * span sizes so headers and footers fill a row, and under staggered grids it marks them full-span
 * when they are shown.
 */
package com.melrifen.pullrefresh.widget.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * header和footer
 */
public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.Adapter innerAdapter;
    /**
     * header 缓存
     */
    SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    /**
     * footer 缓存
     */
    SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    /**
     * 判断是否在header位置
     */
    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    /**
     * 判断是否在footer位置
     */
    private boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getInnerItemCount();
    }

    /**
     * 获取内部item Count数
     */
    private int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    /**
     * 获取header Count数
     */
    public int getHeaderCount() {
        return headerViews.size();

    }

    /**
     * footer 的 viewType 起始值
     */
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    public void addFooterView(View footer) {
        // The key doubles as the view type: the first footer gets 200000 and the next 200001.
        // Inner view types must stay out of this range, or onCreateViewHolder would treat them as
        // footers.
        footerViews.put(footerViews.size() + BASE_ITEM_TYPE_FOOTER, footer);
    }

    /**
     * 获取footer count数
     */
    public int getFooterCount() {
        return footerViews.size();
    }

    /**
     * 获取内部item count数和加入的header 和 footer count数
     */
    @Override
    public int getItemCount() {
        // For example, no headers, 10 inner items and one footer give 11, and position 10 is the
        // footer.
        return getHeaderCount() + getFooterCount() + getInnerItemCount();
    }

    /**
     * getItemViewType -> onCreateViewHolder -> onBindViewHolder
     * 1、处理header、innerItem和footer的viewType
     * 2、进行创建viewHolder
     * 3、根据viewType绑定数据，根据position绑定数据
     */
    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        if (isHeaderPosition(position)) {
            // header类型
            itemViewType = headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // footer类型
            position = position - getHeaderCount() - getInnerItemCount();
            // Converts the list position to an index among the footers. With no headers and 10
            // inner items, position 10 becomes 0, whose key is 200000.
            itemViewType = footerViews.keyAt(position);
        } else {
            // innerItem类型，和之前一样
            position = position - getHeaderCount();
            itemViewType = innerAdapter.getItemViewType(position);
        }
        return itemViewType;
    }

    /**
     * 给Grid添加headers和footers
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Passes a provider built on this adapter, which asks getItemViewType, so span sizes
        // follow the header and footer positions.
        RecyclerUtils.wrapSpanSizeLookup(innerAdapter, recyclerView, new HeaderFooterSpanSizeProvider(this));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders already hold their fixed views, so nothing is bound for them.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            // header 、footer

        } else {
            // innerItem
            position = position - getHeaderCount();
            // Inner positions are shifted back by the header count so the inner adapter sees its
            // own indices.
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The lookup by type has to come before delegating; a type found in neither array belongs
        // to the inner adapter.
        if (headerViews.get(viewType) != null) {
            // header 型
            return HeaderFooterViewHolder.create(viewGroup.getContext(), headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            // footer 型
            return HeaderFooterViewHolder.create(viewGroup.getContext(), footerViews.get(viewType));
        }
        // innerItem 类型
        return innerAdapter.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);
        // The layout position decides full span, and setFullSpan only changes
        // StaggeredGridLayoutManager params.
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            RecyclerUtils.setFullSpan(holder);
        }
    }
}
