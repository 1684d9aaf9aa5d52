/*
 * Caches the views of one task row, found once by id in the inflated layout so later binds skip
 * the lookups; position is updated by the adapter on each bind.
 */
package com.zalravex.app.business.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.zalravex.app.R;

/**
 * 任务大厅视图填充类
 */
public class TaskViewHolder {
    /**
     * Set by the adapter on every bind to the row's current index.
     */
    public int position;
    public CircleImageView avatarView;    //头像
    public TextView userNameView;         // 用户名
    public TextView priceView;            // 价格
    public TextView taskNameView;         // 任务名称
    public TextView tagView;              // 标签
    public TextView taskTypeView;         // 任务类型
    public TextView addTimeView;          // 发布
    public TextView numView;           // 剩余个数

    public TaskViewHolder(View view) {
        // The layout's iv_head view must be a CircleImageView, otherwise this cast throws
        // ClassCastException.
        avatarView = (CircleImageView) view.findViewById(R.id.iv_head);
        userNameView = (TextView) view.findViewById(R.id.tv_user_name);
        priceView = (TextView) view.findViewById(R.id.tv_price);
        taskNameView = (TextView) view.findViewById(R.id.tv_task_name);
        tagView = (TextView) view.findViewById(R.id.tv_tag);
        taskTypeView = (TextView) view.findViewById(R.id.tv_task_type);
        addTimeView = (TextView) view.findViewById(R.id.tv_add_time);
        numView = (TextView) view.findViewById(R.id.tv_num);
    }
}
