/*
 * Read-only recommended goods record with no setters. Like GoodsInfo it keeps prices as text, and
 * it adds a goods count and an anchor flag.
 */
package com.zalravex.app.model.mall.home;

/**
 * Recommended goods of the mall home grid.
 */
public class GoodsRecommandInfo {
    private String goodsId;
    private String goodsName;
    private String goodsImg;
    private String retailPrice;
    private String marketPrice;
    /**
     * An int, so a missing value reads as 0, never null.
     */
    private int allGoodsNumber;
    private String isAnchorRecommend;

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

    public int getAllGoodsNumber() {
        return allGoodsNumber;
    }

    /**
     * Returns the raw flag text, which is null when absent.
     */
    public String getIsAnchorRecommend() {
        return isAnchorRecommend;
    }
}
