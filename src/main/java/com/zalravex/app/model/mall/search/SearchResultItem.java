/*
 * Describes one goods entry in a search result list, with identifiers, display name, image, prices
 * and flags, behind plain getters and setters that compute no derived values.
 */
package com.zalravex.app.model.mall.search;

import java.io.Serializable;

public class SearchResultItem implements Serializable{

	/**
	 * Counts are ints, so an unset count reads as 0, while an unset String field reads as null.
	 */
	private int allGoodsNumber;
	private String cateId;
	private String goodsId;
	private String goodsImg;
	private String goodsName;
	/**
	 * The is-prefixed flags are kept as Strings, not booleans, and this class neither parses nor
	 * checks their values.
	 */
	private String isAnchorRecommend;
	private String isOnSale;
	private String isSeckill;
	/**
	 * Both prices are Strings; any arithmetic on them needs a parse by the caller, which fails on
	 * null or non-numeric text.
	 */
	private String marketPrice;
	private String retailPrice;
	/**
	 * salesnum is an int here, whereas GroupBuyResultItem keeps its salesnum as a String.
	 */
	private int salesnum;
	public int getAllGoodsNumber() {
		return allGoodsNumber;
	}
	public String getCateId() {
		return cateId;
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
	public String getIsAnchorRecommend() {
		return isAnchorRecommend;
	}
	public String getIsOnSale() {
		return isOnSale;
	}
	public String getIsSeckill() {
		return isSeckill;
	}
	public String getMarketPrice() {
		return marketPrice;
	}
	public String getRetailPrice() {
		return retailPrice;
	}
	public int getSalesnum() {
		return salesnum;
	}
	public void setAllGoodsNumber(int allGoodsNumber) {
		this.allGoodsNumber = allGoodsNumber;
	}
	public void setCateId(String cateId) {
		this.cateId = cateId;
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
	public void setIsAnchorRecommend(String isAnchorRecommend) {
		this.isAnchorRecommend = isAnchorRecommend;
	}
	public void setIsOnSale(String isOnSale) {
		this.isOnSale = isOnSale;
	}
	public void setIsSeckill(String isSeckill) {
		this.isSeckill = isSeckill;
	}
	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
	public void setRetailPrice(String retailPrice) {
		this.retailPrice = retailPrice;
	}
	public void setSalesnum(int salesnum) {
		this.salesnum = salesnum;
	}
	
}
