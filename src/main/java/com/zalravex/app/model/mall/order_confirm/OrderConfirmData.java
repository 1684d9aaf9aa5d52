/*
 * Wraps an OrderConfirmItem in the data field, alongside whatever BaseResult carries; data stays
 * null until set.
 */
package com.zalravex.app.model.mall.order_confirm;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class OrderConfirmData extends BaseResult implements Serializable {
	private OrderConfirmItem data;

	public OrderConfirmItem getData() {
		return data;
	}

	public void setData(OrderConfirmItem data) {
		this.data = data;
	}
}
