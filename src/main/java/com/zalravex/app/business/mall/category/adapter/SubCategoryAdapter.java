/*
 * Shows sub-category FilterCategoryItem entries as a logo plus a name. Each logo is loaded through
 * the shared image loader, with a default goods icon as placeholder. setCategories replaces the
 * contents in place and calls notifyDataSetChanged. getView reuses rows through the
 * SubCategoryHolder kept in each row's tag. A null entry in the list produces a hidden row rather
 * than a crash.
 */
package com.zalravex.app.business.mall.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.model.mall.search.filter.FilterCategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 子分类列表适配器
 */

public class SubCategoryAdapter extends BaseAdapter {

    private List<FilterCategoryItem> categories;
    private Context context;
    /**
     * Built once in the constructor, so every displayImage call shares the same placeholder
     * options.
     */
    private final DisplayImageOptions imageOptions;

    public SubCategoryAdapter(Context context, ArrayList<FilterCategoryItem> categories) {
        this.context = context;
        this.categories = categories;
        imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods);
    }

    public FilterCategoryItem getCategoryItem(int position) {
        return this.categories.get(position);
    }

    /**
     * Same in-place refill as CategoryListAdapter: a null or empty input leaves the list empty.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        SubCategoryHolder holder;
        if (convertView == null) {
            holder = new SubCategoryHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_sub, parent, false);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_category_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_category_name);
            convertView.setTag(holder);
        } else {
            holder = (SubCategoryHolder) convertView.getTag();
        }
        // Position is rewritten on every bind because a recycled holder still holds the position
        // of the row it showed before.
        holder.position = position;
        FilterCategoryItem item = getCategoryItem(position);
        // Visibility is set on both branches. Otherwise a row hidden for a null item would stay
        // hidden when it is reused for a real item.
        if (item == null) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getImageLoader(context).displayImage(item.getCatLogo(), holder.logoView, imageOptions);
            holder.nameView.setText(item.getCatName());
        }
        return convertView;
    }
}
