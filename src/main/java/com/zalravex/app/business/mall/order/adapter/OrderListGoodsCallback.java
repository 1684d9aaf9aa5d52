/*
 * Opens the detail of the order whose nested goods row was tapped, using the row index captured
 * when that order was bound.
 */
package com.zalravex.app.business.mall.order.adapter;

import com.zalravex.app.business.mall.order.Reloadable;

class OrderListGoodsCallback implements Reloadable {

    final int position;
    final OrderListAdapter adapter;

    OrderListGoodsCallback(OrderListAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;

    }
    //点击进入订单详情
    @Override
    public void reload() {

        adapter.actionListener.openDetail(adapter.orderItems.get(position));
    }
}
