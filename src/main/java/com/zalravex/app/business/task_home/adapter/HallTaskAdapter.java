/*
 * Shows a list of TasksItem entries in a RecyclerView, one item_hall_task row each.
 * onCreateViewHolder and onBindViewHolder hand off to inflateViewHolder and bindViewHolder. Those
 * fill a HallTaskViewHolder from the item at that position and store the position on the holder.
 * The holder's click listener later reads that position and this adapter's items list to open the
 * detail screen, so the list must match what is shown. setItems replaces the contents and addItems
 * appends, and both refresh every row.
 */
package com.zalravex.app.business.task_home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalravex.app.R;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.task.list.hall_list.TasksItem;

import java.util.ArrayList;

public class HallTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built once and shared by every row. The loading, empty-URI and failure cases all show the
     * same default avatar.
     */
    private final DisplayImageOptions imageOptions;
    Context context;
    private final LayoutInflater inflater;
    /**
     * Read by bindViewHolder and by the row click listener. It is the same list object passed to
     * the constructor, so when that was not null, setItems and addItems change the caller's list
     * too.
     */
    ArrayList<TasksItem> items;

    public HallTaskAdapter(Context context, ArrayList<TasksItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_user_default_small)
                .showImageForEmptyUri(R.drawable.icon_user_default_small)
                .showImageOnFail(R.drawable.icon_user_default_small)
                .displayer(new RoundedBitmapDisplayer2(this.context, 2, -1))
                .build();
    }

    public HallTaskViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.item_hall_task, parent, false);
        HallTaskViewHolder viewHolder = new HallTaskViewHolder(this, rootView);
        rootView.setTag(viewHolder);
        return viewHolder;
    }

    public void bindViewHolder(HallTaskViewHolder holder, int position) {
        TasksItem data = items.get(position);
        holder.position = position;
        holder.position = position;
        holder.item = data;
        // Every branch below sets the tag's visibility, because a recycled row may still show the
        // previous item's tag.
        holder.tagView.setText(data.getLabel());
        if ("推荐".equals(data.getLabel())) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_yellow));
        } else if ("热门".equals(data.getLabel())) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_red));
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        holder.userNameView.setText(data.getUserName());
        holder.titleView.setText(data.getTitle());
        holder.priceView.setText(TextFormatter.formatPriceSmallDecimal(context, data.getUnitPrice(), 12));
        holder.taskTypeView.setText(data.getCateName());
        // The view is only updated when the formatted string is longer than 3 characters. The
        // colour span starts at index 3, so for an 8-character result, characters 3 to 7 are
        // coloured and the first three keep the default colour.
        String numStr = String.format(context.getString(R.string.task_num_tip), data.getMarginNum());
        if (numStr != null && numStr.length() > 3) {
            SpannableString ss = new SpannableString(numStr);
            ForegroundColorSpan span = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.col_0bbe06));
            ss.setSpan(span, 3, ss.length(), 0x21);
            holder.numView.setText(ss);
        }

        // Formatted with the item's end time. It is coloured the same way, from index 3 to the
        // end, under the same length check.
        String addStr = context.getString(R.string.task_add_time_tip1, data.getEndTime());
        if (addStr != null && addStr.length() > 3) {
            SpannableString ss = new SpannableString(addStr);
            ForegroundColorSpan span = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.col_0bbe06));
            ss.setSpan(span, 3, ss.length(), 0x21);
            holder.addTimeView.setText(ss);
        }
        // Loads the avatar URL into the row's image view using the shared options.
        ImageLoader.getInstance().displayImage(data.getAvatar(), holder.avatarView,
                imageOptions);
    }

    /**
     * Creates the list if there is none, clears it, copies in a non-empty input, then redraws
     * every row. A null or empty argument leaves the adapter empty.
     */
    public void setItems(ArrayList<TasksItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<TasksItem>();
        }
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a non-empty input to the end, creating the list if needed. The refresh runs even
     * when nothing was added.
     */
    public void addItems(ArrayList<TasksItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<TasksItem>();
        }
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero when no list has been set.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((HallTaskViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
