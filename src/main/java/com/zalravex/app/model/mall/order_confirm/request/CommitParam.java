/*
 * Request body for committing an order: the chosen express value, a list of GoodsItem lines and a
 * free-text message, all stored and returned as given.
 */
package com.zalravex.app.model.mall.order_confirm.request;

import java.io.Serializable;
import java.util.ArrayList;

public class CommitParam  implements Serializable{
	private String express;
	private ArrayList<GoodsItem> goods;
	private String message;
	public String getExpress() {
		return express;
	}
	public ArrayList<GoodsItem> getGoods() {
		return goods;
	}
	public String getMessage() {
		return message;
	}
	public void setExpress(String express) {
		this.express = express;
	}
	public void setGoods(ArrayList<GoodsItem> goods) {
		this.goods = goods;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	
}
