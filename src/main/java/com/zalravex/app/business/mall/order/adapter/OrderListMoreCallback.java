/*
 * Used by the expanded goods list. A tap on any goods row opens the detail of the order the holder
 * shows at tap time.
 */
package com.zalravex.app.business.mall.order.adapter;

import com.zalravex.app.business.mall.order.Reloadable;

class OrderListMoreCallback implements Reloadable {

    final OrderListViewHolder holder;

    OrderListMoreCallback(OrderListViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void reload() {
        holder.adapter.actionListener.openDetail(holder.adapter.orderItems.get(holder.position));
    }
}
