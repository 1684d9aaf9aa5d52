/*
 * Describes one collected goods entry with its id, image, name, prices, sales count and an int
 * goods count. It also keeps a selection flag that starts false and is changed through
 * setIsSelect, so selection state lives on the item itself.
 */
package com.zalravex.app.model.mall.collect;

import java.io.Serializable;

public class MyCollectItem implements Serializable {

	/**
	 * An int, unlike the price and sales fields, which are strings; if never set it reads 0.
	 */
	private int allGoodsNumber;

	private String goodsId;

	private String goodsImg;

	private String goodsName;

	/**
	 * False for each new instance, so nothing is selected until setIsSelect(true) is called.
	 */
	private boolean mIsSelect  = false;

	private String marketPrice;

	private String retailPrice;

	private String salesnum;

	private String userId;

	public int getAllGoodsNumber() {
		return allGoodsNumber;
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

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getRetailPrice() {
		return retailPrice;
	}

	public String getSalesnum() {
		return salesnum;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isSelect() {
		return mIsSelect;
	}

	public void setAllGoodsNumber(int allGoodsNumber) {
		this.allGoodsNumber = allGoodsNumber;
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

	public void setIsSelect(boolean isSelect) {
		this.mIsSelect = isSelect;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setRetailPrice(String retailPrice) {
		this.retailPrice = retailPrice;
	}

	public void setSalesnum(String salesnum) {
		this.salesnum = salesnum;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
