/*
 * Describes one goods entry as a bean: ids, name, image, prices, earnings, sales count and several
 * flags. Every value is a string except allGoodsNumber, so callers must parse prices and counts
 * before any arithmetic. The flags are not turned into booleans here.
 */
package com.zalravex.app.model.livevideo.launch;

import java.io.Serializable;

public class LiveGoodsItem implements Serializable{

	private String goodsId;
	/**
	 * Kept as raw text with no helper; unlike ApplyInfo.isFollowed, nothing here says which value
	 * means true.
	 */
	private String isAdd;
	private String earnedAmount;
	private String cateId;
	/**
	 * Prices stay strings, so compareTo orders them by characters, not amount: "9.00" sorts after
	 * "10.00".
	 */
	private String retailPrice;
	private String marketPrice;
	private String goodsName;
	private String isAnchorRecommend;
	/**
	 * The only primitive field; it reads 0 when never set, where the string fields read null.
	 */
	private int allGoodsNumber;
	private String goodsImg;
	private String isNew;
	private String salesnum;
	private String isHot;

	public int getAllGoodsNumber() {
		return this.allGoodsNumber;
	}

	public String getCateId() {
		return this.cateId;
	}

	public String getEarnedAmount() {
		return this.earnedAmount;
	}

	public String getGoodsId() {
		return this.goodsId;
	}

	public String getGoodsImg() {
		return this.goodsImg;
	}

	public String getGoodsName() {
		return this.goodsName;
	}

	public String getIsAdd() {
		return this.isAdd;
	}

	public String getIsAnchorRecommend() {
		return this.isAnchorRecommend;
	}

	public String getIsHot() {
		return this.isHot;
	}

	public String getIsNew() {
		return this.isNew;
	}

	public String getMarketPrice() {
		return this.marketPrice;
	}

	public String getRetailPrice() {
		return this.retailPrice;
	}

	public String getSalesnum() {
		return this.salesnum;
	}

	public void setAllGoodsNumber(int allGoodsNumber) {
		this.allGoodsNumber = allGoodsNumber;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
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

	public void setIsAdd(String isAdd) {
		this.isAdd = isAdd;
	}

	public void setIsAnchorRecommend(String isAnchorRecommend) {
		this.isAnchorRecommend = isAnchorRecommend;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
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
}
