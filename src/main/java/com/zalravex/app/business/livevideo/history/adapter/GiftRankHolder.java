/*
 * Caches the four child views of one podium row, so GiftRankAdapter looks them up only once for
 * each inflated view.
 */
package com.zalravex.app.business.livevideo.history.adapter;

import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.zalravex.app.R;

public class GiftRankHolder {
    /**
     * Index into the ranking list of the entry last bound here, 0 to 2, written by
     * GiftRankAdapter.
     */
    public int rank;
    public CircleImageView avatarView;
    public TextView userNameView;
    public TextView moneyView;

    public View rankValueView;

    public GiftRankHolder(View convertView) {
        avatarView = (CircleImageView) convertView.findViewById(R.id.iv_rank_user_image);
        rankValueView = convertView.findViewById(R.id.v_rank_value);
        userNameView = (TextView) convertView.findViewById(R.id.tv_rank_user_name);
        moneyView = (TextView) convertView.findViewById(R.id.tv_rank_money);
    }
}
