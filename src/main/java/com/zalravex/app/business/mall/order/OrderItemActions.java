/*
 * Four callbacks, each taking one order: open its detail, pay it, cancel it, confirm receipt.
 */
package com.zalravex.app.business.mall.order;

import com.zalravex.app.model.mall.order.OrderItemList;

public interface OrderItemActions {
    void openDetail(OrderItemList order);
    void payOrder(OrderItemList order);
    void cancelOrder(OrderItemList order);
    void confirmReceipt(OrderItemList order);
}
