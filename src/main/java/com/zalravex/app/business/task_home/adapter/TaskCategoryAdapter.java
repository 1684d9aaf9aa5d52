/*
 * Shows task categories as equal-width tabs and tracks which one is selected. bindViewHolder gives
 * the tab at selectedPosition the selected state and a green bottom drawable, and gives every
 * other tab a transparent one. It then attaches a click listener carrying the bound position. That
 * listener changes selectedPosition, refreshes all tabs and notifies the
 * OnCategorySelectedListener.
 */
package com.zalravex.app.business.task_home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.R;
import com.zalravex.app.model.task.category.TaskCategoryItem;

import java.util.ArrayList;

public class TaskCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private final LayoutInflater inflater;
    /**
     * Number of tabs that share the screen width. getItemWidth divides by it, so it must not be
     * zero.
     */
    public int spanCount = 3;
    ArrayList<TaskCategoryItem> items;
    OnCategorySelectedListener listener;
    /**
     * Starts at 0, so the first tab is drawn selected before any tap.
     */
    int selectedPosition = 0;

    public TaskCategoryAdapter(Context context, OnCategorySelectedListener listener,
            ArrayList<TaskCategoryItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    /**
     * Integer division of the screen width: 1080 pixels over 3 gives 360, and 1081 also gives 360,
     * with the remainder dropped.
     */
    public int getItemWidth() {
        return context.getResources().getDisplayMetrics().widthPixels / spanCount;
    }

    public TaskCategoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.item_task_category, parent, false);
        // Overrides the inflated layout width so that each tab takes exactly one share of the
        // screen.
        rootView.getLayoutParams().width = getItemWidth();
        TaskCategoryViewHolder viewHolder = new TaskCategoryViewHolder(this, rootView);
        rootView.setTag(viewHolder);
        return viewHolder;
    }

    public void bindViewHolder(TaskCategoryViewHolder holder, int position) {
        TaskCategoryItem data = items.get(position);
        holder.position = position;
        holder.position = position;
        holder.item = data;
        holder.nameView.setText(data.getCateName());

        holder.nameView.setSelected(false);
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, context.getResources().getDrawable(R.drawable.icon_line_tranparent));

        // Both branches set the state and the drawable, because a recycled tab may carry the
        // previous tab's selection.
        if (selectedPosition == position) { //指示条位置
            holder.nameView.setSelected(true);
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, context.getResources().getDrawable(R.drawable.icon_tab_green_1));
        } else {
            holder.nameView.setSelected(false);
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, context.getResources().getDrawable(R.drawable.icon_line_tranparent));
        }
        // A new listener is made on every bind, so it carries the position this view was last
        // bound to.
        holder.nameView.setOnClickListener(new TaskCategoryClickListener(this, position, holder));
    }

    /**
     * Replaces the categories and redraws. selectedPosition is kept as it is.
     */
    public void setItems(ArrayList<TaskCategoryItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<TaskCategoryItem>();
        }
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TaskCategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
