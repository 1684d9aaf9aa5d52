/*
 * Holds three cart summary values, allSelect and goodsAmount as Strings and totalNumber as an int,
 * with plain accessors and no parsing.
 */
package com.zalravex.app.model.mall.shop_cart.list;

public class SelectStaBean {
	private String allSelect;
	private String goodsAmount;
	/**
	 * totalNumber is an int here but a String in StatisticsBean, so the two summaries need
	 * different handling.
	 */
	private int totalNumber;
	
	public String getAllSelect() {
		return allSelect;
	}
	public String getGoodsAmount() {
		return goodsAmount;
	}
	public int getTotalNumber() {
		return totalNumber;
	}
	public void setAllSelect(String allSelect) {
		this.allSelect = allSelect;
	}
	public void setGoodsAmount(String goodsAmount) {
		this.goodsAmount = goodsAmount;
	}
	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}

}
