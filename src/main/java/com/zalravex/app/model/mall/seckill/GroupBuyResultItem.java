/*
 * Holds one seckill goods entry: goods identity and image, stock counts, market and seckill
 * prices, and start, end and remaining times as longs. It has only plain accessors, computes
 * nothing from its fields, and unlike the search and cart models it does not implement
 * Serializable.
 */
package com.zalravex.app.model.mall.seckill;

public class GroupBuyResultItem {

	private int allGoodsNumber; // 总库存
	/**
	 * The three time fields are independent longs; nothing here derives surplusTime from startTime
	 * and endTime, so it keeps whatever value was last set.
	 */
	private long endTime;
	private String goodsId;
	private String goodsImg;
	private String goodsName;
	private String id;
	private String isOnSale;
	private String isSubscribe;
	private String marketPrice;
	/**
	 * salesnum is a String here, unlike the int salesnum in SearchResultItem, so numeric use needs
	 * a parse.
	 */
	private String salesnum;
	private String seckillAdDesc;
	/**
	 * seckillAllNumber is a separate int from allGoodsNumber; the class neither relates them nor
	 * bounds one by the other.
	 */
	private int seckillAllNumber;
	/**
	 * seckillPrice and marketPrice are Strings, so comparing or subtracting them needs parsing
	 * first.
	 */
	private String seckillPrice;
	private long startTime;
	private long surplusTime; // 剩余抢购时间
	
	public int getAllGoodsNumber() {
		return allGoodsNumber;
	}
	public long getEndTime() {
		return endTime;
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
	public String getId() {
		return id;
	}
	public String getIsOnSale() {
		return isOnSale;
	}
	public String getIsSubscribe() {
		return isSubscribe;
	}
	public String getMarketPrice() {
		return marketPrice;
	}
	public String getSalesnum() {
		return salesnum;
	}
	public String getSeckillAdDesc() {
		return seckillAdDesc;
	}
	public int getSeckillAllNumber() {
		return seckillAllNumber;
	}
	public String getSeckillPrice() {
		return seckillPrice;
	}
	public long getStartTime() {
		return startTime;
	}
	public long getSurplusTime() {
		return surplusTime;
	}
	public void setAllGoodsNumber(int allGoodsNumber) {
		this.allGoodsNumber = allGoodsNumber;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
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
	public void setId(String id) {
		this.id = id;
	}
	public void setIsOnSale(String isOnSale) {
		this.isOnSale = isOnSale;
	}
	public void setIsSubscribe(String isSubscribe) {
		this.isSubscribe = isSubscribe;
	}
	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
	public void setSalesnum(String salesnum) {
		this.salesnum = salesnum;
	}
	public void setSeckillAdDesc(String seckillAdDesc) {
		this.seckillAdDesc = seckillAdDesc;
	}
	public void setSeckillAllNumber(int seckillAllNumber) {
		this.seckillAllNumber = seckillAllNumber;
	}
	public void setSeckillPrice(String seckillPrice) {
		this.seckillPrice = seckillPrice;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setSurplusTime(long surplusTime) {
		this.surplusTime = surplusTime;
	}
	
	
}
