/*
 * Serializable item in a recommended-goods list. It holds id, name, image, prices and earnedAmount
 * as strings, an allGoodsNumber count, and hot and new markers, each an int flag with matching
 * label text. isHot and isNew turn the flags into booleans, so callers can decide whether to show
 * hotText or newText.
 */
package com.zalravex.app.model.livevideo;

import java.io.Serializable;

/**
 * 推荐商品
 */
public class RecommendGoodsItem implements Serializable {

    /**
     * allGoodsNumber is an int while the prices are strings, so it is the only amount usable in
     * arithmetic without parsing.
     */
    private int allGoodsNumber;
    private String earnedAmount;
    private String goodsId;
    private String goodsImg;
    private String goodsName;
    private String hotText;
    /**
     * isHot and isNew count as set only when exactly 1. A value of 0, an unset field or any other
     * value gives false from the boolean helpers.
     */
    private int isHot;
    private int isNew;
    /**
     * marketPrice and retailPrice are separate strings, and nothing here compares them or checks
     * that one is lower.
     */
    private String marketPrice;
    private String newText;
    private String retailPrice;

    public int getAllGoodsNumber() {
        return allGoodsNumber;
    }

    public String getEarnedAmount() {
        return earnedAmount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getHotText() {
        return hotText;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getNewText() {
        return newText;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public boolean isHot() {
        return isHot == 1;
    }

    public boolean isNew() {
        return isNew == 1;
    }

    public void setAllGoodsNumber(int allGoodsNumber) {
        this.allGoodsNumber = allGoodsNumber;
    }

    public void setEarnedAmount(String earnedAmount) {
        this.earnedAmount = earnedAmount;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setHotText(String hotText) {
        this.hotText = hotText;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setNewText(String newText) {
        this.newText = newText;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }
}
