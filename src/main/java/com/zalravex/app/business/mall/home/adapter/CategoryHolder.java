/*
 * ViewHolder for one category row. It holds the name TextView, looked up once from the item
 * layout, plus the position and category last bound by CategoryAdapter.
 */
package com.zalravex.app.business.mall.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.mall.home.OneCategoryBean;

public class CategoryHolder extends RecyclerView.ViewHolder {
    public int position;
    final CategoryAdapter adapter;
    public OneCategoryBean category;
    public TextView nameView;

    public CategoryHolder(CategoryAdapter adapter, View convertView) {
        super(convertView);
        this.adapter = adapter;
        bindNameView(this, convertView);
    }

    /**
     * Writes into the holder passed in, which the constructor gives as itself.
     */
    private void bindNameView(CategoryHolder holder, View convertView) {
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_task_category);
    }
}
