/*
 * Horizontal recycler adapter for live categories. Each bind shows the category name in a
 * formatted string and attaches a new CategoryItemClickListener, which reports the category and
 * its position to the LiveCategoryListener given at construction. getColumnWidth lets the home
 * fragment place a tapped item. setCategories replaces the contents in place and refreshes every
 * row.
 */
package com.zalravex.app.business.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.R;
import com.zalravex.app.model.livevideo.apply.LiveCategoryItem;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Public and mutable, and it sets what getColumnWidth reports: a 1080px screen gives 1080/7 =
     * 154 by integer division.
     */
    public int columns = 7;
    private ArrayList<LiveCategoryItem> categories;
    private final LayoutInflater inflater;
    /**
     * Package-private so CategoryItemClickListener can reach it; it must be non-null before a row
     * is tapped.
     */
    LiveCategoryListener listener;

    public CategoryAdapter(Context context, LiveCategoryListener listener, ArrayList<LiveCategoryItem> categories) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.listener = listener;
    }

    public int getColumnWidth() {
        return this.context.getResources().getDisplayMetrics().widthPixels / this.columns;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((CategoryViewHolder) viewHolder, i);
    }

    public CategoryViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View view = this.inflater.inflate(R.layout.item_home_category, viewGroup, false);
        CategoryViewHolder holder = new CategoryViewHolder(this, view);
        view.setTag(holder);
        return holder;
    }

    public void bindHolder(CategoryViewHolder holder, int position) {
        LiveCategoryItem live = this.categories.get(position);
        holder.position = position;
        holder.position = position;
        holder.category = live;
        if (live != null) {
            holder.nameView.setText(this.context.getString(R.string.home_category_tip, live.getCateName()));
            // A new listener is made on each bind, so a recycled row always reports the category
            // and position it currently shows.
            holder.nameView.setOnClickListener(new CategoryItemClickListener(this, live, position));
        }
    }

    /**
     * The held list is cleared and refilled in place, so if it is the list passed to the
     * constructor, the caller's list changes too. A null or empty argument leaves the adapter
     * empty.
     */
    public void setCategories(ArrayList<LiveCategoryItem> categories) {
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        this.categories.clear();
        if (categories != null && categories.size() > 0) {
            this.categories.addAll(categories);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.categories != null ? this.categories.size() : 0;
    }
}
