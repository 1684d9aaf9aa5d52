/*
 * Describes one address as flat strings: consignee, contact numbers, email, region, zip code and
 * the owner's user id. The default flag is kept as the raw string isDefault, and isDefaultAddress
 * turns it into a boolean for callers.
 */
package com.zalravex.app.model.mall.address;

import java.io.Serializable;

public class AddressItem implements Serializable {

	private String address;
	private String addressId;
	private String consignee;
	private String email;
	/**
	 * Raw default flag; isDefaultAddress gives the boolean form, so callers need not compare
	 * strings themselves.
	 */
	private String isDefault;
	private String mobile;
	private String regionId;
	private String regionName;
	private String telephone;
	private String userId;
	private String zipcode;
	
	public String getAddress() {
		return address;
	}
	public String getAddressId() {
		return addressId;
	}
	public String getConsignee() {
		return consignee;
	}
	public String getEmail() {
		return email;
	}
	public String getIsDefault() {
		return isDefault;
	}
	
	/**
	 * Returns true only when isDefault is exactly "1"; null, "0", " 1" or any other text give
	 * false, and calling equals on the literal keeps a null field from throwing.
	 */
	public boolean isDefaultAddress() {
		return "1".equals(isDefault);
	}
	
	public String getMobile() {
		return mobile;
	}
	public String getRegionId() {
		return regionId;
	}
	public String getRegionName() {
		return regionName;
	}
	public String getTelephone() {
		return telephone;
	}
	public String getUserId() {
		return userId;
	}
	public String getZipcode() {
		return zipcode;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
