/*
 * Describes one cart line reported as an error, naming the goods, its attribute link and value
 * name, image and buy count, plus an error text.
 */
package com.zalravex.app.model.mall.shop_cart.list;

import java.io.Serializable;

public class ErrorListData implements Serializable{
	/**
	 * The fields mirror part of CartGoodsItem without stock, prices or selection, so an error line
	 * offers no isOutOfStock or isSelect check.
	 */
	private String attrLinkId;
	private String attrValueName;
	private int  buyNumber;
	/**
	 * The error is held as a single String and is neither parsed nor checked here.
	 */
	private String error;
	private String goodsId;
	private String goodsImg;
	private String goodsName;
	
	public String getAttrLinkId() {
		return attrLinkId;
	}
	public String getAttrValueName() {
		return attrValueName;
	}
	public int getBuyNumber() {
		return buyNumber;
	}
	public String getError() {
		return error;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public String getGoodsImg() {
		return goodsImg;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setAttrLinkId(String attrLinkId) {
		this.attrLinkId = attrLinkId;
	}
	public void setAttrValueName(String attrValueName) {
		this.attrValueName = attrValueName;
	}
	public void setBuyNumber(int buyNumber) {
		this.buyNumber = buyNumber;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	
}
