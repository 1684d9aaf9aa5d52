/*
 * One goods line in a supplier group: ids for the goods, its attribute link and value, and an
 * anchor, plus name, image, attribute name, quantity, weight, two prices and an isSeckill flag.
 * Every field is a String that starts as null and is only stored and returned, so counts and
 * prices must be parsed by the caller.
 */
package com.zalravex.app.model.mall.order_confirm;

import java.io.Serializable;

public class OrderConfirmListItem  implements Serializable{
	private String anchorId;
	private String attrLinkId;
	private String attrValueId;
	private String attrValueName;
	/**
	 * Quantity as text; any number check or parse happens outside this class.
	 */
	private String buyNumber;
	private String goodsId;
	private String goodsImg;
	private String goodsName;
	private String goodsWeight;
	/**
	 * Flag kept as raw text; unlike OrderAddressItem there is no boolean helper, so callers
	 * compare the string themselves.
	 */
	private String isSeckill;
	/**
	 * Two prices are kept side by side; which one is charged is not decided here.
	 */
	private String marketPrice;
	private String skuRetailPrice;
	public String getAnchorId() {
		return anchorId;
	}
	public String getAttrLinkId() {
		return attrLinkId;
	}
	public String getAttrValueId() {
		return attrValueId;
	}
	public String getAttrValueName() {
		return attrValueName;
	}
	public String getBuyNumber() {
		return buyNumber;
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
	public String getGoodsWeight() {
		return goodsWeight;
	}
	public String getIsSeckill() {
		return isSeckill;
	}
	public String getMarketPrice() {
		return marketPrice;
	}
	public String getSkuRetailPrice() {
		return skuRetailPrice;
	}
	public void setAnchorId(String anchorId) {
		this.anchorId = anchorId;
	}
	public void setAttrLinkId(String attrLinkId) {
		this.attrLinkId = attrLinkId;
	}
	public void setAttrValueId(String attrValueId) {
		this.attrValueId = attrValueId;
	}
	public void setAttrValueName(String attrValueName) {
		this.attrValueName = attrValueName;
	}
	public void setBuyNumber(String buyNumber) {
		this.buyNumber = buyNumber;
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
	public void setGoodsWeight(String goodsWeight) {
		this.goodsWeight = goodsWeight;
	}
	public void setIsSeckill(String isSeckill) {
		this.isSeckill = isSeckill;
	}
	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
	public void setSkuRetailPrice(String skuRetailPrice) {
		this.skuRetailPrice = skuRetailPrice;
	}
	
	
}
