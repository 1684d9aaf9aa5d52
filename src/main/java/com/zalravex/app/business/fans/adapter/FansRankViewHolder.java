/*
 * Looks up the six views of one ranking row once, when the row is inflated, so the adapter can
 * rebind them without searching the layout again.
 */
package com.zalravex.app.business.fans.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;

/**
 * 粉丝排行榜ViewHolder
 */
public class FansRankViewHolder {

    /**
     * 当前排行榜item在列表中的位置
     */
    public int position;

    /**
     * Shows the image for the top three ranks and is cleared for the rest.
     */
    public ImageView rankImage;

    /**
     * Text rank, shown only from the fourth row on.
     */
    public TextView rankPosition;

    public ImageView avatarImage;

    public TextView nameView;

    public TextView phoneView;

    public TextView fansCountView;

    public FansRankViewHolder(View parent) {
        this.rankImage = (ImageView) parent.findViewById(R.id.iv_rank_image);
        this.rankPosition = (TextView) parent.findViewById(R.id.tv_rank_position);
        this.avatarImage = (ImageView) parent.findViewById(R.id.iv_user_image);
        this.nameView = (TextView) parent.findViewById(R.id.tv_user_name);
        this.phoneView = (TextView) parent.findViewById(R.id.tv_phone);
        this.fansCountView = (TextView) parent.findViewById(R.id.tv_fans_count);
    }
}
