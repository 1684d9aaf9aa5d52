/*
 * Wraps one ShopCartItem, the whole cart view, as the data payload of a BaseResult subtype.
 */
package com.zalravex.app.model.mall.shop_cart.list;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class CartDataResult extends BaseResult implements Serializable{
	private ShopCartItem data;

	public ShopCartItem getData() {
		return data;
	}

	public void setData(ShopCartItem data) {
		this.data = data;
	}
}
