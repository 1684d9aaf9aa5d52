/*
 * Holds the four text views and the container of one notice row, found once by id, so
 * NoticeAdapter can rebind a recycled row quickly.
 */
package com.zalravex.app.business.contact.adapter;

import android.view.View;
import android.widget.TextView;

import com.zalravex.app.R;

public class NoticeItemHolder {
    /**
     * Written by NoticeAdapter.getView on every bind.
     */
    public int position;

    public TextView titleView;
    public TextView contentView;
    public TextView timeView;
    public TextView actionView;

    public View itemContainer;

    /**
     * Unlike ContactItemHolder, a null view here throws NullPointerException.
     */
    public NoticeItemHolder(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        actionView = (TextView) view.findViewById(R.id.tv_action);
        itemContainer = view.findViewById(R.id.v_item_contain);
    }
}
