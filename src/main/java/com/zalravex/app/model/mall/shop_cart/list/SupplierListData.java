/*
 * Groups the cart lines of one supplier: a selection flag, the CartGoodsItem list, and money,
 * count and weight totals for the group, each total held as a String.
 */
package com.zalravex.app.model.mall.shop_cart.list;

import java.io.Serializable;
import java.util.List;

public class SupplierListData implements Serializable{
	/**
	 * The group's isSelect String is stored apart from each item's isSelect, and nothing here
	 * keeps them in step.
	 */
	private String isSelect;
	private List<CartGoodsItem> item;
	private String supId;
	private String shopName;
	private String totalMoney;
	private String totalNumber;
	private String totalWeight;
	
	public String getIsSelect() {
		return isSelect;
	}
	public List<CartGoodsItem> getItem() {
		return item;
	}
	public String getSupId() {
		return supId;
	}
	/**
	 * getSupName and setSupName read and write the shopName field, so the accessor name and the
	 * field name differ.
	 */
	public String getSupName() {
		return shopName;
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
	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}
	public void setItem(List<CartGoodsItem> item) {
		this.item = item;
	}
	public void setSupId(String supId) {
		this.supId = supId;
	}
	public void setSupName(String shopName) {
		this.shopName = shopName;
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
