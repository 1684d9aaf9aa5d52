/*
 * Read-only goods record: the private fields have no setters, so values arrive only through
 * deserialization, and every price is kept as text rather than a number.
 */
package com.zalravex.app.model.mall.home;

/**
 * Goods shown in the mall home blocks and the store page.
 */
public class GoodsInfo {
    private String goodsId;
    private String goodsName;
    private String goodsImg;
    private String retailPrice;
    private String marketPrice;
    /**
     * A String rather than a boolean, so callers compare its text; it is null when the payload
     * omits it.
     */
    private String isSeckill;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getIsSeckill() {
        return isSeckill;
    }
}
