/*
 * Holds the result of committing an order: id and serial number, amount, shipping fee and pay
 * status as text, and addTime as a long.
 */
package com.zalravex.app.model.mall.order_confirm.commit;

import java.io.Serializable;

public class OrderCommit  implements Serializable{
	private String orderAmount;
	private String orderId;
	private String orderSn;
	/**
	 * Status is raw text; no values are checked here.
	 */
	private String payStatus;
	private String shippingFee;
	/**
	 * A primitive, so it reads 0 rather than null when never set; callers cannot tell unset from a
	 * real zero.
	 */
	private long addTime;
	
	public long getAddTime() {
		return addTime;
	}
	public String getOrderAmount() {
		return orderAmount;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getOrderSn() {
		return orderSn;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public String getShippingFee() {
		return shippingFee;
	}
	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	public void setShippingFee(String shippingFee) {
		this.shippingFee = shippingFee;
	}
	
}
