/*
 * Read-only goods line of an order. Quantity and prices are text, while the line's status is an
 * int paired with its display text, all set by deserialization since there are no setters.
 */
package com.zalravex.app.model.mall.order;

/**
 * A goods line of an order card.
 */
public class OrderGoodsItem {
    private String goodsId;
    private String goodsName;
    private String goodsImg;
    private String goodsAttr;
    /**
     * Text, so it must be parsed before any arithmetic; it is null when absent.
     */
    private String goodsNumber;
    private String goodsPrice;
    private String goodsMarketPrice;
    private String isSeckill;
    /**
     * Numeric code, with goodsStatusDesc carrying the text to show; an absent code reads as 0.
     */
    private int goodsStatus;
    private String goodsStatusDesc;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsAttr() {
        return goodsAttr;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsMarketPrice() {
        return goodsMarketPrice;
    }

    public String getIsSeckill() {
        return isSeckill;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public String getGoodsStatusDesc() {
        return goodsStatusDesc;
    }
}
