/*
 * Holds one supplier's totals, keyed by supId, with freight, money, item count and weight, all as
 * text. Its fields mirror the totals on OrderConfirmList, but nothing here links or syncs the two.
 */
package com.zalravex.app.model.mall.order_confirm;

import java.io.Serializable;

public class Statistics  implements Serializable{
	/**
	 * Values are returned exactly as set, null if never set; parse before summing.
	 */
	private String freight;
    private String supId;
    private String totalMoney;
    private String totalNumber;
    private String totalWeight;
    
	public String getFreight() {
		return freight;
	}
	public String getSupId() {
		return supId;
	}
	public String getTotalMoney() {
		return totalMoney;
	}
	public String getTotalNumber() {
		return totalNumber;
	}
	public String getTotalWeight() {
		return totalWeight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public void setSupId(String supId) {
		this.supId = supId;
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	public void setTotalNumber(String totalNumber) {
		this.totalNumber = totalNumber;
	}
	public void setTotalWeight(String totalWeight) {
		this.totalWeight = totalWeight;
	}
    
}
