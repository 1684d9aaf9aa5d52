/*
 * Holds three cart totals, goods amount, count and weight, all as Strings, so callers parse them
 * before any arithmetic.
 */
package com.zalravex.app.model.mall.shop_cart.list;

import java.io.Serializable;

public class StatisticsBean implements Serializable{
	private String goodsAmount;
	/**
	 * totalNumber is a String here, while SelectStaBean keeps its totalNumber as an int.
	 */
	private String totalNumber;
	private String totalWeight;
	public String getGoodsAmount() {
		return goodsAmount;
	}
	public String getTotalNumber() {
		return totalNumber;
	}
	public String getTotalWeight() {
		return totalWeight;
	}
	public void setGoodsAmount(String goodsAmount) {
		this.goodsAmount = goodsAmount;
	}
	public void setTotalNumber(String totalNumber) {
		this.totalNumber = totalNumber;
	}
	public void setTotalWeight(String totalWeight) {
		this.totalWeight = totalWeight;
	}
	
}
