/*
 * Holds the views of one row in the MyTasksItem list, found once by id at creation, plus the
 * position and item last bound to it. The status image view is the one field this holder has that
 * the hall holder lacks.
 */
package com.zalravex.app.business.task_home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.task.list.my_list.MyTasksItem;

public class MyTaskViewHolder extends RecyclerView.ViewHolder {

    final MyTaskAdapter adapter;
    public ImageView avatarView;
    public TextView tagView;
    public TextView priceView;
    public ImageView statusView;
    public TextView addTimeView;
    public TextView taskTypeView;
    public TextView titleView;
    public TextView userNameView;
    /**
     * Set by the adapter at each bind and read by the click listener when the row is tapped.
     */
    public int position;
    public MyTasksItem item;

    public MyTaskViewHolder(MyTaskAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        bindViews(this, itemView);
    }

    private void bindViews(MyTaskViewHolder holder, View itemView) {
        holder.statusView = (ImageView) itemView.findViewById(R.id.iv_status);
        holder.addTimeView = (TextView) itemView.findViewById(R.id.tv_add_time);
        holder.priceView = (TextView) itemView.findViewById(R.id.tv_price);
        holder.titleView = (TextView) itemView.findViewById(R.id.tv_task_name);
        holder.taskTypeView = (TextView) itemView.findViewById(R.id.tv_task_type);
        holder.userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
        holder.avatarView = (ImageView) itemView.findViewById(R.id.iv_head);
        holder.tagView = (TextView) itemView.findViewById(R.id.tv_tag);

        // One listener per holder, attached at creation. Because it reads the holder's position at
        // click time, it follows whichever item was bound last.
        itemView.setOnClickListener(new MyTaskClickListener(this));
    }
}
