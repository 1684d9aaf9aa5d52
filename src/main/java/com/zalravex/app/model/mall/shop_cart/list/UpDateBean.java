/*
 * Carries the data for one cart line update: goods id, attribute link id, buy count, shop price
 * and sum, all as Strings with plain accessors.
 */
package com.zalravex.app.model.mall.shop_cart.list;

public class UpDateBean {
	private String attrLinkId;
	private String buyNumber;
	private String goodsId;
	private String shopPrice;
	/**
	 * sum is stored as given; the class does not compute it from buyNumber and shopPrice.
	 */
	private String sum;
	
	public String getAttrLinkId() {
		return attrLinkId;
	}
	public String getBuyNumber() {
		return buyNumber;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public String getShopPrice() {
		return shopPrice;
	}
	public String getSum() {
		return sum;
	}
	
	public void setAttrLinkId(String attrLinkId) {
		this.attrLinkId = attrLinkId;
	}
	public void setBuyNumber(String buyNumber) {
		this.buyNumber = buyNumber;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	
}
