/*
 * Holds the views of one hall task row, found once by id when the holder is created, plus the
 * position and item last bound to it. The adapter fills these fields on every bind.
 */
package com.zalravex.app.business.task_home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.task.list.hall_list.TasksItem;

public class HallTaskViewHolder extends RecyclerView.ViewHolder {

    public TextView addTimeView;
    final HallTaskAdapter adapter;
    public ImageView avatarView;
    public TextView numView;
    /**
     * Set by the adapter at each bind and read by the click listener when the row is tapped.
     */
    public int position;
    public TextView priceView;
    public TextView taskTypeView;
    public TextView titleView;
    public TextView userNameView;
    public TextView tagView;
    public TasksItem item;

    public HallTaskViewHolder(HallTaskAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        bindViews(this, itemView);
    }

    private void bindViews(HallTaskViewHolder holder, View itemView) {
        holder.numView = (TextView) itemView.findViewById(R.id.tv_num);
        holder.addTimeView = (TextView) itemView.findViewById(R.id.tv_add_time);
        holder.priceView = (TextView) itemView.findViewById(R.id.tv_price);
        holder.titleView = (TextView) itemView.findViewById(R.id.tv_task_name);
        holder.taskTypeView = (TextView) itemView.findViewById(R.id.tv_task_type);
        holder.userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
        holder.tagView = (TextView) itemView.findViewById(R.id.tv_tag);
        holder.avatarView = (ImageView) itemView.findViewById(R.id.iv_head);

        // One listener per holder, attached at creation. Because it reads the holder's position at
        // click time, it follows whichever item was bound last.
        itemView.setOnClickListener(new HallTaskClickListener(this));
    }
}
