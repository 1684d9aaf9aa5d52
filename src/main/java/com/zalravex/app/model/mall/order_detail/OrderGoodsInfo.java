/*
 * Describes one goods line of a mall order: ids, image, prices, quantity, chosen attribute text, a
 * numeric status with its description, and a flash-sale flag. Apart from isSecKill, which
 * interprets the flag, every method stores or returns a field unchanged.
 */
package com.zalravex.app.model.mall.order_detail;

import java.io.Serializable;

/**
 * 商城-订单商品信息实体类
 *
 */
public class OrderGoodsInfo implements Serializable {

    private String recId;
    private String goodsId;
    private String goodsImg;
    private String goodsMarketPrice;
    private String goodsName;
    private String goodsNumber;
    private String goodsPrice;
    private String goodsAttr;
    /**
     * Primitive int, so an unset status reads as 0.
     */
    private int goodsStatus;
    private String goodsStatusDesc;
    /**
     * Raw flag text; getIsSeckill returns it unchanged, while isSecKill turns it into a boolean.
     */
    private String isSeckill;

    public String getGoodsAttr() {
        return goodsAttr;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsMarketPrice() {
        return goodsMarketPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public String getGoodsStatusDesc() {
        return goodsStatusDesc;
    }

    /**
     * Together with isSecKill, bean introspection sees two properties: isSeckill as a string and
     * secKill as a boolean.
     */
    public String getIsSeckill() {
        return isSeckill;
    }

    public String getRecId() {
        return recId;
    }

    /**
     * True only when the flag is exactly "1": "1" gives true, while null, "0", " 1" or "true" all
     * give false; null needs no check because equals is called on the literal.
     */
    public boolean isSecKill() {
        return "1".equals(isSeckill);
    }

    public void setGoodsAttr(String goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsMarketPrice(String goodsMarketPrice) {
        this.goodsMarketPrice = goodsMarketPrice;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setGoodsStatusDesc(String goodsStatusDesc) {
        this.goodsStatusDesc = goodsStatusDesc;
    }

    public void setIsSeckill(String isSeckill) {
        this.isSeckill = isSeckill;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }
}
