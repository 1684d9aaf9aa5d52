/*
 * Opens the order detail when the card body is tapped. It reads the holder's position at tap time,
 * so it follows the holder across rebinds.
 */
package com.zalravex.app.business.mall.order.adapter;

import android.view.View;

import com.melrifen.base.util.LogUtils;

class OrderListItemClickListener implements View.OnClickListener {

    final OrderListViewHolder holder;

   OrderListItemClickListener(OrderListViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        LogUtils.logError("orderadapter", "resgsdhdfhdgsfdasfgh");

        holder.adapter.actionListener.openDetail(holder.adapter.orderItems.get(holder.position));

    }
}
