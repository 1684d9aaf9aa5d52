/*
 * Represents one goods line in a shopping cart, tied to a SKU through the attribute fields, with
 * its buy count, SKU stock, prices and flags. Beyond plain accessors it derives two booleans:
 * isOutOfStock compares stock with the buy count, and isSelect parses the String selection flag.
 */
package com.zalravex.app.model.mall.shop_cart.list;

import java.io.Serializable;

public class CartGoodsItem implements Serializable{
	private String attrLinkId;
	private String attrValueId;
	private String attrValueName;
	private int buyNumber;
	private String goodsId;
	private String goodsImg;
	private String goodsName;
	private String goodsWeight;
	private String isSeckill;
	/**
	 * The flag stays a String; the isSelect() method reads it as a number, while getIsSelect
	 * returns it raw.
	 */
	private String isSelect;
	private String marketPrice;
	private int skuGoodsNumber;
	private String skuRetailPrice;
	
	public String getAttrLinkId() {
		return attrLinkId;
	}
	public String getAttrValueId() {
		return attrValueId;
	}
	public String getAttrValueName() {
		return attrValueName;
	}
	public int getBuyNumber() {
		return buyNumber;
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
	public String getGoodsWeight() {
		return goodsWeight;
	}
	public String getIsSeckill() {
		return isSeckill;
	}
	public String getIsSelect() {
		return isSelect;
	}
	public String getMarketPrice() {
		return marketPrice;
	}
	public int getSkuGoodsNumber() {
		return skuGoodsNumber;
	}
	public String getSkuRetailPrice() {
		return skuRetailPrice;
	}
	/**
	 * Returns true only when SKU stock is strictly below the requested count: stock 3 with
	 * buyNumber 5 gives true, stock 5 with buyNumber 5 gives false.
	 */
	public boolean isOutOfStock(){
		if (skuGoodsNumber<buyNumber){
			return true;
		}
		return false;
	}
	
	/**
	 * Parses the isSelect field as an int and returns true only for 1: "1" and "01" give true, "0"
	 * gives false, and null or non-numeric text makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public boolean isSelect(){
		if (Integer.parseInt(isSelect)==1){
			return true;
		}
		return false;
	}
	public void setAttrLinkId(String attrLinkId) {
		this.attrLinkId = attrLinkId;
	}
	public void setAttrValueId(String attrValueId) {
		this.attrValueId = attrValueId;
	}
	public void setAttrValueName(String attrValueName) {
		this.attrValueName = attrValueName;
	}
	public void setBuyNumber(int buyNumber) {
		this.buyNumber = buyNumber;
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
	public void setGoodsWeight(String goodsWeight) {
		this.goodsWeight = goodsWeight;
	}
	public void setIsSeckill(String isSeckill) {
		this.isSeckill = isSeckill;
	}
	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}
	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
	public void setSkuGoodsNumber(int skuGoodsNumber) {
		this.skuGoodsNumber = skuGoodsNumber;
	}
	public void setSkuRetailPrice(String skuRetailPrice) {
		this.skuRetailPrice = skuRetailPrice;
	}
	
}
