/*
 * Plain holder for one delivery option, kept per supplier in OrderConfirmList: an id, a name and a
 * freight value.
 */
package com.zalravex.app.model.mall.order_confirm;

import java.io.Serializable;

public class LogisType  implements Serializable{
	private String expressId;
	private String expressName;
	/**
	 * Kept as text, so parse it before doing any arithmetic.
	 */
	private String freight;
	
	public String getExpressId() {
		return expressId;
	}
	public String getExpressName() {
		return expressName;
	}
	public String getFreight() {
		return freight;
	}
	public void setExpressId(String expressId) {
		this.expressId = expressId;
	}
	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	
}
