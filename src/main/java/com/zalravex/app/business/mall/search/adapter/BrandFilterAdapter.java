/*
 * Shows brand filter items by name and marks at most one selected row with a check icon. The
 * selection is an index, -1 for none, kept apart from the list; getSelectedCatId turns it into an
 * id, and setItems replaces the contents and clears the selection.
 */
package com.zalravex.app.business.mall.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.mall.search.filter.FilterCategoryItem;

import java.util.ArrayList;
import java.util.List;

public class BrandFilterAdapter extends BaseAdapter {

    private Context context;
    private List<FilterCategoryItem> items;
    private int selectedPosition = -1;

    public BrandFilterAdapter(Context context, ArrayList<FilterCategoryItem> items) {
        this.context = context;
        // The given list is kept rather than copied, so setItems later clears and refills that
        // same list.
        this.items = items;
    }

    public String getSelectedCatId() {
        // Indexes out of range, including -1, give an empty id rather than an error.
        if (selectedPosition >= 0 && selectedPosition < getCount()) {
            FilterCategoryItem item = getCategory(selectedPosition);
            if (item != null) {
                return item.getCatId();
            }
        }
        return "";
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setItems(List<FilterCategoryItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Because the list is cleared before the copy, passing this adapter's own list leaves it
        // empty.
        this.items.clear();
        setSelectedPosition(-1);
        if (null != items && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public FilterCategoryItem getCategory(int position) {
        // There is no bounds check; an index outside the list throws, as List.get does.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        BrandFilterHolder holder = null;
        // 不复用 convertView，每次都重新创建
        View itemView = null;
        if (null == itemView) {
            holder = new BrandFilterHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.item_search_brand_filter, viewGroup, false);
            holder.nameView = (TextView) itemView.findViewById(R.id.tv_brand_name);
            holder.checkView = (ImageView) itemView.findViewById(R.id.iv_isselect);
            itemView.setTag(holder);
        } else {
            holder = (BrandFilterHolder) itemView.getTag();
        }
        holder.position = position;

        FilterCategoryItem item = getCategory(position);

        // Only the row at the selected index gets the selected text state and a visible check
        // icon.
        holder.nameView.setSelected(selectedPosition == position);
        holder.checkView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        holder.nameView.setText(item.getCatName());
        return itemView;
    }
}
