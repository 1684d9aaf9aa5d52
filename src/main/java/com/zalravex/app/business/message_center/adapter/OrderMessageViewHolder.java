/*
 * Caches the child views of an order message row so the adapter binds them by field rather than by
 * repeated lookups. The adapter stores the holder as the row's tag and writes the shown message
 * into info, which the item click listener later reads.
 */
package com.zalravex.app.business.message_center.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.messagecenter.MessageListInfo;

public class OrderMessageViewHolder {
    /**
     * Reassigned on every bind, so on a recycled row it refers to the message currently displayed.
     */
    public MessageListInfo info;
    public View itemView;
    public TextView titleView;
    public TextView dateView;
    public ImageView iconView;
    public TextView iconDesView;
    public TextView contentView;
    public TextView statusView;
    public View moreView;
    public View statusDivider;
    public TextView des1View;
    public TextView des2View;
    public TextView companyView;
    public TextView numberView;

    /**
     * Looks up each child by id once at inflation. The title, date, status and more ids match
     * those that OtherMessageViewHolder looks up in its own layout.
     */
    public OrderMessageViewHolder(View view) {
        this.itemView = view;
        this.titleView = (TextView) view.findViewById(R.id.tv_order_des);
        this.dateView = (TextView) view.findViewById(R.id.tv_date);
        this.iconView = (ImageView) view.findViewById(R.id.iv_order_icon);
        this.iconDesView = (TextView) view.findViewById(R.id.iv_order_icon_des);
        this.contentView = (TextView) view.findViewById(R.id.tv_order_des2);
        this.statusView = (TextView) view.findViewById(R.id.tv_statu);
        this.statusDivider = view.findViewById(R.id.v_statu);
        this.des1View = (TextView) view.findViewById(R.id.tv_des1);
        this.des2View = (TextView) view.findViewById(R.id.tv_des2);
        this.companyView = (TextView) view.findViewById(R.id.tv_company);
        this.numberView = (TextView) view.findViewById(R.id.tv_number);
        this.moreView = view.findViewById(R.id.v_more);
    }
}
