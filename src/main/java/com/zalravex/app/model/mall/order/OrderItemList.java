/*
 * Read-only order card: identifiers, an int status with its display text, amounts as text and the
 * goods lines, with no setters.
 */
package com.zalravex.app.model.mall.order;

import java.util.List;

/**
 * An order card of the order list: shop, status, amounts and goods.
 */
public class OrderItemList {
    private String orderId;
    /**
     * An absent status reads as 0, which looks the same here as a status of 0 that was actually
     * sent.
     */
    private int status;
    private String statusDesc;
    private String supplierId;
    private String supName;
    private String orderAmount;
    private String realShippingFee;
    /**
     * Holds OrderGoodsItem lines; it is null, not empty, when the payload has none.
     */
    private List<OrderGoodsItem> goods;

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupName() {
        return supName;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getRealShippingFee() {
        return realShippingFee;
    }

    public List<OrderGoodsItem> getGoods() {
        return goods;
    }
}
