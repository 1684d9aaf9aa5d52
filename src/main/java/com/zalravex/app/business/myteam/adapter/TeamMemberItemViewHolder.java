/*
 * Caches the avatar and name views of one compact member row, so each inflated view is searched
 * only once; position records the row last bound to it.
 */
package com.zalravex.app.business.myteam.adapter;

import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.zalravex.app.R;

/**
 * 功能：团队列表viewHolder
 */
public class TeamMemberItemViewHolder {
    public int position;
    public CircleImageView avatarImage;//头像
    public TextView nameText;//用户名

    public TeamMemberItemViewHolder(View view) {
        avatarImage = (CircleImageView) view.findViewById(R.id.iv_team_item_image);
        nameText = (TextView) view.findViewById(R.id.tv_team_item_name);
    }
}
