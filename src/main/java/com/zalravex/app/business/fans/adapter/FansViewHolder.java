/*
 * Caches the avatar, name, phone and consumption views of one fans row, found by id once in the
 * constructor, plus the row's position set on each bind.
 */
package com.zalravex.app.business.fans.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;

/**
 * 粉丝ViewHolder
 */
public class FansViewHolder {

    /**
     * 当前粉丝在列表中的位置
     */
    public int position;

    /**
     * 用户头像
     */
    public ImageView avatarView;

    /**
     * 用户名称
     */
    public TextView nameView;

    /**
     * 手机号
     */
    public TextView phoneView;

    /**
     * 消费类型
     */
    public TextView consumeView;

    /**
     * FansListAdapter reads the consumption view's colors right after construction, so
     * tv_consume_type must exist in the row layout.
     */
    public FansViewHolder(View parent) {
        this.avatarView = (ImageView) parent.findViewById(R.id.iv_user_image);
        this.nameView = (TextView) parent.findViewById(R.id.tv_user_name);
        this.phoneView = (TextView) parent.findViewById(R.id.tv_phone);
        this.consumeView = (TextView) parent.findViewById(R.id.tv_consume_type);
    }
}
