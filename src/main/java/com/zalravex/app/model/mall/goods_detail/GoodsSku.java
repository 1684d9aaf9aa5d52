/*
 * Describes one SKU of a goods item: its id, an attribute value id, an int goods count and three
 * prices kept as strings.
 */
package com.zalravex.app.model.mall.goods_detail;

import java.io.Serializable;

public class GoodsSku implements Serializable {

	/**
	 * Held as one string; nothing here splits it or checks it against GoodsAttrValuesBean ids.
	 */
	private String attrValueId;

	private String id;

	private String skuCostPrice;

	/**
	 * The only numeric field; it reads 0 until set, while all three prices stay strings that
	 * callers must parse.
	 */
	private int skuGoodsNumber;

	private String skuMarketPrice;

	private String skuRetailPrice;

	public String getAttrValueId() {
		return attrValueId;
	}

	public String getId() {
		return id;
	}

	public String getSkuCostPrice() {
		return skuCostPrice;
	}

	public int getSkuGoodsNumber() {
		return skuGoodsNumber;
	}

	public String getSkuMarketPrice() {
		return skuMarketPrice;
	}

	public String getSkuRetailPrice() {
		return skuRetailPrice;
	}

	public void setAttrValueId(String attrValueId) {
		this.attrValueId = attrValueId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSkuCostPrice(String skuCostPrice) {
		this.skuCostPrice = skuCostPrice;
	}

	public void setSkuGoodsNumber(int skuGoodsNumber) {
		this.skuGoodsNumber = skuGoodsNumber;
	}

	public void setSkuMarketPrice(String skuMarketPrice) {
		this.skuMarketPrice = skuMarketPrice;
	}

	public void setSkuRetailPrice(String skuRetailPrice) {
		this.skuRetailPrice = skuRetailPrice;
	}

}
