/*
 * Holds the order-wide totals that OrderConfirmItem carries: goods amount, total amount, freight
 * total, item count and weight, each as a String stored and returned unchanged.
 */
package com.zalravex.app.model.mall.order_confirm;

import java.io.Serializable;

public class StatisticsData  implements Serializable {
	private String goodsAmount;
	private String totalAmount;
	private String totalFeight;
	private String totalNumber;

	public String getGoodsAmount() {
		return goodsAmount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getTotalFeight() {
		return totalFeight;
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

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTotalFeight(String totalFeight) {
		this.totalFeight = totalFeight;
	}

	public void setTotalNumber(String totalNumber) {
		this.totalNumber = totalNumber;
	}

	public void setTotalWeight(String totalWeight) {
		this.totalWeight = totalWeight;
	}

	/**
	 * Declared after the methods; where a field sits in the source does not affect access, so
	 * getTotalWeight and setTotalWeight above use it like any other field.
	 */
	private String totalWeight;

}
