/*
 * Feeds a list of FilterCategoryItem entries into a ListView and marks one row as selected with a
 * left drawable, a white background and hidden separators. The selection is only an index held
 * here. Callers set it with setSelectedPosition, which redraws the visible rows, and read it back
 * with getSelectedPosition. Clicks on a row's name go to the listener passed in. getView tags that
 * name view with its holder, and the holder's position field tells the listener which row was
 * tapped.
 */
package com.zalravex.app.business.mall.category.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.model.mall.search.filter.FilterCategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表适配器
 */

public class CategoryListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Backing list. The constructor keeps the caller's list object, so setCategories clears and
     * refills that same object. getCount reports 0 while the list is null.
     */
    private List<FilterCategoryItem> categories;
    private View.OnClickListener clickListener;

    /**
     * -1 matches no row, so nothing is drawn as selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public CategoryListAdapter(Context context, View.OnClickListener clickListener, ArrayList<FilterCategoryItem> categories) {
        this.context = context;
        this.categories = categories;
        this.clickListener = clickListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public FilterCategoryItem getCategoryItem(int position) {
        return categories.get(position);
    }

    /**
     * Refills the existing list in place. A null or empty input leaves the adapter empty, and
     * notifyDataSetChanged makes the ListView rebind its rows.
     */
    public void setCategories(List<FilterCategoryItem> items) {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        categories.clear();
        if (items != null && items.size() > 0) {
            categories.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.categories == null ? 0 : this.categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategoryItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryItemHolder holder;
        // Inflating, looking up views and attaching the click listener happen only for new rows.
        // Recycled rows reuse the holder stored in the row's tag and keep their listener.
        if (convertView == null) {
            holder = new CategoryItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_category);
            holder.lineView = convertView.findViewById(R.id.v_line);
            holder.nameView.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (CategoryItemHolder) convertView.getTag();
        }
        // A drawable is loaded on every bind. setCompoundDrawables draws nothing without bounds,
        // so the bounds are set to the drawable's minimum size.
        Drawable leftSelectDrawable = context.getResources().getDrawable(R.drawable.icon_home_bg);
        leftSelectDrawable.setBounds(0, 0, leftSelectDrawable.getMinimumWidth(), leftSelectDrawable.getMinimumHeight());
        if (selectedPosition == position) {//选中时
            holder.nameView.setCompoundDrawables(leftSelectDrawable, null, null, null);
            holder.nameView.setBackgroundColor(Color.WHITE);
        } else {
            holder.nameView.setCompoundDrawables(null,null,null,null);
            holder.nameView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
        LogUtils.logError("test", "selectPosition=" + selectedPosition);
        holder.nameView.setSelected(selectedPosition == position);
        // 隐藏选中项及其上一项的分割线
        if(selectedPosition>1&&selectedPosition==position){
            holder.lineView.setVisibility(View.GONE);
        }else if(selectedPosition-1==position){
            holder.lineView.setVisibility(View.GONE);
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        // The name view carries the holder so the shared click listener can read holder.position.
        // Rows are recycled, so position is rewritten on every bind.
        holder.nameView.setTag(holder);
        holder.position = position;


        FilterCategoryItem item = getCategoryItem(position);
        holder.nameView.setText(item.getCatName());
        return convertView;
    }
}
