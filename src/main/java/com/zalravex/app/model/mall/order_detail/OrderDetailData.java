/*
 * Pairs one order's summary fields in an OrderDetailInfo with the list of its OrderGoodsInfo
 * lines; both start null, and the setters store the given references as they are.
 */
package com.zalravex.app.model.mall.order_detail;

import java.io.Serializable;
import java.util.List;

/**
 * 商城-订单详情的数据对象
 *
 */
public class OrderDetailData implements Serializable {

    private List<OrderGoodsInfo> orderGoods;

    private OrderDetailInfo orderInfo;


    public List<OrderGoodsInfo> getOrderGoods() {
        return orderGoods;
    }

    public OrderDetailInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderGoods(List<OrderGoodsInfo> orderGoods) {
        this.orderGoods = orderGoods;
    }

    public void setOrderInfo(OrderDetailInfo orderInfo) {
        this.orderInfo = orderInfo;
    }


}
