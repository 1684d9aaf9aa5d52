/*
 * Holds the child views of one item_message row, looked up once, so MessageAdapter can rebind
 * recycled rows. position stores the row last bound, and the package-private divider is reachable
 * only within this package.
 */
package com.zalravex.app.business.contact.adapter;

import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.zalravex.app.R;

public class MessageHolder {
    public int position;
    public CircleImageView avatar;
    public TextView titleText;
    public TextView typeText;
    public TextView contentText;
    public TextView timeText;
    public TextView countText;
    View divider;

    public MessageHolder(View itemView) {
        avatar = (CircleImageView) itemView.findViewById(R.id.iv_image);
        countText = (TextView) itemView.findViewById(R.id.tv_num);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        typeText = (TextView) itemView.findViewById(R.id.tv_type);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        contentText = (TextView) itemView.findViewById(R.id.tv_content);
        divider = itemView.findViewById(R.id.v_divider);
    }
}
