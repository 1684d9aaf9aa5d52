/*
 * Caches the avatar, name, signature and date views of one inflated fans row so
 * FansFocusAdapter.getView can rebind them without repeated lookups. It also records the row
 * position and FocusInfo most recently bound to it.
 */
package com.zalravex.app.business.livevideo.my_live.focus;

import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.zalravex.app.R;
import com.zalravex.app.model.livevideo.my_live.MyFocusData;

/**
 * Description: 关注
 */
public class FansFocusHolder {

    final FansFocusAdapter adapter;

    public View itemView;
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView descView;
    public TextView dateView;
    /**
     * Both fields are set by the adapter on every bind, not in the constructor, so they are unset
     * until the first bind.
     */
    public int position;
    public MyFocusData.FocusInfo info;

    public FansFocusHolder(FansFocusAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.avatarView = (CircleImageView) itemView.findViewById(R.id.iv_icon);
        this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
        this.descView = (TextView) itemView.findViewById(R.id.tv_des);
        this.dateView = (TextView) itemView.findViewById(R.id.tv_date);

    }
}
