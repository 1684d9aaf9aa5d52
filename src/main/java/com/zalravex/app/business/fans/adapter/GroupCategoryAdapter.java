/*
 * Supplies a RecyclerView with group category rows and marks one of them as selected through its
 * divider view. onCreateViewHolder and onBindViewHolder delegate to typed helpers. These inflate
 * the row, attach the shared click listener and the holder tag, and then bind the name and the
 * selection. The selected index starts at 0, and both setSelectedPosition and setCategories redraw
 * the whole list.
 */
package com.zalravex.app.business.fans.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.R;
import com.zalravex.app.model.fans.group.GroupCategory;

import java.util.ArrayList;

/**
 * 粉丝群组类型列表适配器
 */
public class GroupCategoryAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private final View.OnClickListener clickListener;
    private Context context;
    private ArrayList<GroupCategory> categories;
    /**
     * Starts at 0, so the first category is shown as selected before any tap.
     */
    private int selectedPosition = 0;

    public GroupCategoryAdapter(Context context, View.OnClickListener clickListener, ArrayList<GroupCategory> categories) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.clickListener = clickListener;
    }

    public GroupCategoryViewHolder onCreateCategoryViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_group_category, parent, false);
        GroupCategoryViewHolder holder = new GroupCategoryViewHolder(view);
        // The holder is also stored as the view's tag, so the shared click listener can get the
        // tapped row's position from the view.
        view.setOnClickListener(clickListener);
        view.setTag(holder);
        return holder;
    }

    public void setSelectedPosition(int position) {
        // Redraws only when the index changes, so selecting the current row again does nothing.
        if (position != this.selectedPosition) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void bindCategory(GroupCategoryViewHolder holder, int position) {
        GroupCategory category = categories.get(position);

        holder.position = position;
        // Selection is shown on the divider view, not on the name text.
        holder.divider.setSelected(selectedPosition == position);
        holder.categoryName.setText(category.getName());
    }

    public void setCategories(ArrayList<GroupCategory> categories) {
        // Clears and refills the existing list in place, so a list passed to the constructor is
        // modified too.
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        this.categories.clear();
        if (categories != null && categories.size() > 0) {
            this.categories.addAll(categories);
        }
        notifyDataSetChanged();
    }

    public GroupCategory getCategoryAt(int position) {
        // Negative or out-of-range positions return null instead of throwing.
        return (categories == null || categories.size() <= position || position < 0) ? null : categories.get(position);
    }

    @Override
    public int getItemCount() {
        return (categories != null) ? categories.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindCategory((GroupCategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateCategoryViewHolder(parent, viewType);
    }
}
