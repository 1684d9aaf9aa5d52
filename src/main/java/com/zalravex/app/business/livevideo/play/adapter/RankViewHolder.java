/*
 * Caches a row's avatar and rank icon views for RankAdapter, which keeps it as the view's tag.
 * When given a null view, both fields stay null.
 */
package com.zalravex.app.business.livevideo.play.adapter;

import android.view.View;
import android.widget.ImageView;

import com.melrifen.base.ui.CircleImageView;
import com.zalravex.app.R;

public class RankViewHolder {
    public CircleImageView avatar;

    public ImageView rankIcon;

    public int position;

    public RankViewHolder(View convertView) {
        if (convertView != null) {
            this.avatar = (CircleImageView) convertView.findViewById(R.id.iv_item_user_image);
            this.rankIcon = (ImageView) convertView.findViewById(R.id.iv_rank_value);
        }
    }
}
