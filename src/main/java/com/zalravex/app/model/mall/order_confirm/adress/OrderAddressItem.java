/*
 * Holds the delivery address shown on the confirmation: id, address text, consignee, mobile and a
 * default flag kept as text.
 */
package com.zalravex.app.model.mall.order_confirm.adress;

import java.io.Serializable;

public class OrderAddressItem implements Serializable {
	private String addressId;
	private String addressName;
	private String consignee;
	private String isDefault;
	private String mobile;

	public String getAddressId() {
		return addressId;
	}

	public String getAddressName() {
		return addressName;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * True only when the flag is exactly "1"; null, "0", "true" or " 1" all give false, and
	 * calling equals on the literal means a null flag throws nothing.
	 */
	public boolean isDefault() {
		return "1".equals(isDefault);
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
