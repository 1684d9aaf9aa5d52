/*
 * Recycler holder for a category row. It keeps the name view, looked up once in the constructor,
 * plus the category and position last bound to it, and a reference to its adapter.
 */
package com.zalravex.app.business.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.livevideo.apply.LiveCategoryItem;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    final CategoryAdapter adapter;
    public TextView nameView;
    public LiveCategoryItem category;
    public int position;

    public CategoryViewHolder(CategoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        bindViews(this, itemView);
    }

    private void bindViews(CategoryViewHolder holder, View itemView) {
        holder.nameView = (TextView) itemView.findViewById(R.id.tv_cat_name);
    }
}
