/*
 * Wraps an UpDateBean as the data payload of a BaseResult subtype.
 */
package com.zalravex.app.model.mall.shop_cart.list;

import com.zalravex.app.model.BaseResult;

public class UpDateResult extends BaseResult{
	private UpDateBean data;

	public UpDateBean getData() {
		return data;
	}

	public void setData(UpDateBean data) {
		this.data = data;
	}
	
}
