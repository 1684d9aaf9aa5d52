/*
 * Describes one collected store: avatar, focus count string, shop name and an id.
 */
package com.zalravex.app.model.mall.collect;

import java.io.Serializable;

public class StoreCollectItem implements Serializable {

	private String avatar;

	private String focusNum;

	private String shopName;

	private String itemId;

	public String getAvatar() {
		return avatar;
	}

	public String getFocusNum() {
		return focusNum;
	}

	public String getShopName() {
		return shopName;
	}

	/**
	 * getSupId and setSupId read and write the itemId field; no accessor uses the name itemId.
	 */
	public String getSupId() {
		return itemId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setFocusNum(String focusNum) {
		this.focusNum = focusNum;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setSupId(String id) {
		this.itemId = id;
	}

}
