/*
 * One supplier's group within an order confirmation: its shop name and id, the goods lines as
 * OrderConfirmListItem, the delivery choices as LogisType, and totals for money, count, weight and
 * shipping fee. Each total is stored as text exactly as set, and nothing here recomputes it from
 * the item list, so the two can disagree if only one is changed.
 */
package com.zalravex.app.model.mall.order_confirm;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderConfirmList  implements Serializable{
	private String shopName;
	private String supId;
	private String totalMoney;
	private String totalNumber;
	private String totalWeight;
	private ArrayList<OrderConfirmListItem> item;
	/**
	 * Options to pick from; LogisType has no field marking one as chosen.
	 */
	private ArrayList<LogisType> logisType;
	private String shippingFee;
	
	public ArrayList<OrderConfirmListItem> getItem() {
		return item;
	}
	public ArrayList<LogisType> getLogisType() {
		return logisType;
	}
	public String getShippingFee() {
		return shippingFee;
	}
	public String getShopName() {
		return shopName;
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
	public void setItem(ArrayList<OrderConfirmListItem> item) {
		this.item = item;
	}
	public void setLogisType(ArrayList<LogisType> logisType) {
		this.logisType = logisType;
	}
	public void setShippingFee(String shippingFee) {
		this.shippingFee = shippingFee;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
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
