/*
 * Holds the name text and divider view of one group category row, found by id once per created
 * view, plus the index last bound to it.
 */
package com.zalravex.app.business.fans.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalravex.app.R;

/**
 * 粉丝群组类型ViewHolder
 */
public class GroupCategoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * 群组类型在列表中的位置
     */
    public int position;

    /**
     * 类别名称
     */
    public TextView categoryName;
    /**
     * Its selected state marks the chosen category.
     */
    public View divider;

    public GroupCategoryViewHolder(View itemView) {
        super(itemView);

        this.categoryName = (TextView) itemView.findViewById(R.id.tv_category_name);
        this.divider = itemView.findViewById(R.id.v_item_group_category);
    }
}
