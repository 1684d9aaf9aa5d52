/*
 * Shows a list of MyTasksItem entries in a RecyclerView, one item_my_task row each. bindViewHolder
 * fills a MyTaskViewHolder with the user name, title, price, category, add time, avatar and label
 * tag. It also sets a status icon chosen from the item's check status, and stores the position on
 * the holder. The holder's click listener reads that position and this adapter's items list to
 * open the task detail screen. setItems replaces the contents and addItems appends, and both
 * refresh every row.
 */
package com.zalravex.app.business.task_home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalravex.app.R;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.task.list.my_list.MyTasksItem;

import java.util.ArrayList;

public class MyTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built once and shared by every row. The loading, empty-URI and failure cases all show the
     * same default avatar.
     */
    private final DisplayImageOptions imageOptions;
    Context context;
    private final LayoutInflater inflater;
    /**
     * Read by bindViewHolder and by the row click listener. It is the same list object given to
     * the constructor, so when that was not null, setItems and addItems change the caller's list.
     */
    ArrayList<MyTasksItem> items;

    public MyTaskAdapter(Context context, ArrayList<MyTasksItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_user_default_small)
                .showImageForEmptyUri(R.drawable.icon_user_default_small)
                .showImageOnFail(R.drawable.icon_user_default_small)
                .displayer(new RoundedBitmapDisplayer2(this.context, 2, -1))
                .build();
    }

    public MyTaskViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.item_my_task, parent, false);
        MyTaskViewHolder viewHolder = new MyTaskViewHolder(this, rootView);
        rootView.setTag(viewHolder);
        return viewHolder;
    }

    public void bindViewHolder(MyTaskViewHolder holder, int position) {
        MyTasksItem data = items.get(position);
        holder.position = position;
        holder.position = position;
        holder.item = data;
        holder.userNameView.setText(data.getUserName());
        holder.titleView.setText(data.getTitle());
        holder.priceView.setText(TextFormatter.formatPriceSmallDecimal(context, data.getUnitPrice(), 12));
        holder.taskTypeView.setText(data.getCateName());
        // The add time is appended directly after the resource string, not passed as a format
        // argument.
        holder.addTimeView.setText(context.getString(R.string.task_add_time_tip2) + data.getAddTime());
        ImageLoader.getInstance().displayImage(data.getAvatar(), holder.avatarView,
                imageOptions);
        holder.tagView.setText(data.getLabel());
        // Every branch sets the tag's visibility, because a recycled row may still show the
        // previous item's tag.
        if ("推荐".equals(data.getLabel())) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_yellow));
        } else if ("热门".equals(data.getLabel())) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_red));
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        // Status 2 maps to icon_status_3 and status 3 to icon_status_2, so the drawable names do
        // not follow the codes. Any other value clears the image.
        switch (data.getCheckStatus()) {
            case 1:
                holder.statusView.setImageResource(R.drawable.icon_status_1);
                break;
            case 2:
                holder.statusView.setImageResource(R.drawable.icon_status_3);
                break;
            case 3:
                holder.statusView.setImageResource(R.drawable.icon_status_2);
                break;
            default:
                // Clearing matters because a recycled row may still hold the previous item's icon.
                holder.statusView.setImageDrawable(null);
                break;
        }
    }

    /**
     * Creates the list if needed, clears it, copies in a non-empty input, then redraws every row.
     * A null or empty argument leaves the adapter empty.
     */
    public void setItems(ArrayList<MyTasksItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<MyTasksItem>();
        }
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a non-empty input, creating the list if needed. The refresh runs even when nothing
     * was added.
     */
    public void addItems(ArrayList<MyTasksItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<MyTasksItem>();
        }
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
        bindViewHolder((MyTaskViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
