/*
 * Caches the views of one member row, found once by id in the constructor, so a recycled row can
 * be rebound without searching again. position is overwritten with the row index each time the row
 * is bound.
 */
package com.zalravex.app.business.myteam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.zalravex.app.R;

public class TeamMemberViewHolder {
    public int position;
    public View itemContainer;//item容器
    public TextView typeText;//显示是队长还是成员
    public CircleImageView avatarImage;//头像
    public TextView userNameText;//用户名
    public TextView addTimeText;//添加时间
    public View dividerView;//分隔线/
    /**
     * Shown only for ranks 1 and 2; any other rank hides it.
     */
    public ImageView rankImage;//成员身份

    public TeamMemberViewHolder(View view) {
        itemContainer = view.findViewById(R.id.v_item_contain);
        typeText = (TextView) view.findViewById(R.id.tv_type);
        avatarImage = (CircleImageView) view.findViewById(R.id.iv_image);
        userNameText = (TextView) view.findViewById(R.id.tv_user_name);
        addTimeText = (TextView) view.findViewById(R.id.tv_add_time);
        dividerView = view.findViewById(R.id.v_divider_item);
        rankImage = (ImageView) view.findViewById(R.id.iv_rank);
    }
}
