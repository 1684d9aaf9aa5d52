/*
 * Holds the child views of a non-order message row, looked up once at inflation.
 * OtherMessageAdapter keeps the holder as the row tag and sets info on each bind, so the item
 * click listener can read the shown message.
 */
package com.zalravex.app.business.message_center.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.messagecenter.MessageListInfo;

public class OtherMessageViewHolder {
    public MessageListInfo info;
    public View itemView;
    public TextView titleView;
    public TextView dateView;
    public TextView statusView;
    public View moreView;
    public TextView contentView;
    public ImageView coverView;

    /**
     * coverView comes from the iv_official id and is the only image this holder caches.
     */
    public OtherMessageViewHolder(View view) {
        this.itemView = view;
        this.titleView = (TextView) view.findViewById(R.id.tv_order_des);
        this.dateView = (TextView) view.findViewById(R.id.tv_date);
        this.statusView = (TextView) view.findViewById(R.id.tv_statu);
        this.contentView = (TextView) view.findViewById(R.id.tv_des);
        this.coverView = (ImageView) view.findViewById(R.id.iv_official);
        this.moreView = view.findViewById(R.id.v_more);
    }
}
