/*
 * ViewHolder that just holds a prebuilt header or footer view; create is a static factory that
 * HeaderFooterAdapter calls with the parent's context and the stored view.
 */
package com.melrifen.pullrefresh.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * header, footer
 */
public class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private SparseArray<View> views;
    private View view;

    public HeaderFooterViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.view = itemView;
        this.views = new SparseArray<View>();
    }

    public static HeaderFooterViewHolder create(Context context, View view) {
        return new HeaderFooterViewHolder(context, view);
    }
}
