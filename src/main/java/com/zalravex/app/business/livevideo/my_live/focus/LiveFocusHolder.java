/*
 * Caches the avatar, name, signature and two button views of one inflated followed-anchor row for
 * LiveFocusAdapter.getView. It also records the row position and FocusInfo most recently bound to
 * it. Click listeners are attached once, when a row is first inflated.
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
public class LiveFocusHolder {

    final LiveFocusAdapter adapter;

    public View itemView;
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView descView;
    public TextView addGoodsView;
    public TextView alreadyAddGoodsView;
    /**
     * The adapter overwrites these on every bind, so each button click sees the row it currently
     * shows.
     */
    public int position;
    public MyFocusData.FocusInfo info;

    public LiveFocusHolder(LiveFocusAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.avatarView = (CircleImageView) itemView.findViewById(R.id.iv_icon);
        this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
        this.descView = (TextView) itemView.findViewById(R.id.tv_des);
        this.addGoodsView = (TextView) itemView.findViewById(R.id.tv_add_goods);
        this.alreadyAddGoodsView = (TextView) itemView.findViewById(R.id.tv_already_add_goods);
        // The adapter's constructor sets clickListener before any row can be inflated, so both
        // buttons receive the same listener, which tells them apart by view.
        this.addGoodsView.setOnClickListener(adapter.clickListener);
        this.alreadyAddGoodsView.setOnClickListener(adapter.clickListener);
    }
}
