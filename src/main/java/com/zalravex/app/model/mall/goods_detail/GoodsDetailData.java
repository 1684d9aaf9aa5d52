/*
 * Models the full detail of one goods item: names, prices, counts, media, attributes, SKUs, shop
 * data and string flags. Attribute groups in attrList, gallery images and goodsSku entries are
 * held as lists of the beans in this package. The string flags isCollect, isOnSale and isSeckill
 * each have a boolean helper that treats only "1" as true, while the remaining flags are returned
 * as raw strings. Nothing here is validated or derived except those helpers.
 */
package com.zalravex.app.model.mall.goods_detail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailData implements Serializable {

	/**
	 * Both constants hold "1"; isCollected and isOnSale compare against them, while isSeckill uses
	 * the literal directly.
	 */
	private static final String COLLECTED = "1";

	private static final String ONSALE = "1";

	/**
	 * An int, so a value never set reads 0, while prices and sales counts in this class are
	 * strings.
	 */
	private int allGoodsNumber;

	/**
	 * Null until setAttrList is called; the list is stored and returned as the same object.
	 */
	private List<GoodsAttrListBean> attrList;

	private String avatar;

	private String cateId;

	private String checkRes;

	private String contactSeller;

	/**
	 * A long with no unit given here; reads 0 until setEndTime is called.
	 */
	private long endTime;

	private List<GoodsGalleryBean> gallery;

	private String goodsDesc;

	private String goodsDescUrl;

	private String goodsId;

	private String goodsName;

	/**
	 * SKU表中的数据(list)
	 */
	private List<GoodsSku> goodsSku;

	private String goodsSn;

	private String goodsWeight;

	private String isAnchorRecommend;

	private String isBest;

	/**
	 * 是否收藏过，1：是 0：否
	 */
	private String isCollect;

	private String isHot;

	/**
	 * 是否是新品，1：是 0：否
	 */
	private String isNew;

	/**
	 * 是否上架
	 */
	private String isOnSale;

	/**
	 * 是否正在秒杀，1：秒杀
	 */
	private String isSeckill;

	private String marketPrice;

	private String retailPrice;

	private String salesnum;

	/**
	 * 商品分享链接
	 */
	private String shareUrl;

	/**
	 * 店铺名
	 */
	private String shopName;

	private String supId;

	private String supSalesnum;

	public int getAllGoodsNumber() {
		return allGoodsNumber;
	}

	public List<GoodsAttrListBean> getAttrList() {
		return attrList;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCateId() {
		return cateId;
	}

	public String getCheckRes() {
		return checkRes;
	}

	public String getContactSeller() {
		return contactSeller;
	}

	public long getEndTime() {
		return endTime;
	}

	public List<GoodsGalleryBean> getGallery() {
		return gallery;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public String getGoodsDescUrl() {
		return goodsDescUrl;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public List<GoodsSku> getGoodsSku() {
		return goodsSku;
	}

	public String getGoodsSn() {
		return goodsSn;
	}

	public String getGoodsWeight() {
		return goodsWeight;
	}

	public String getIsAnchorRecommend() {
		return isAnchorRecommend;
	}

	public String getIsBest() {
		return isBest;
	}

	/**
	 * Returns the raw string; isCollected gives the "1" check as a boolean.
	 */
	public String getIsCollect() {
		return isCollect;
	}

	public String getIsHot() {
		return isHot;
	}

	public String getIsNew() {
		return isNew;
	}

	/**
	 * Returns the raw flag string; isOnSale gives the boolean form.
	 */
	public String getIsOnSale() {
		return isOnSale;
	}

	public String getIsSeckill() {
		return isSeckill;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getRetailPrice() {
		return retailPrice;
	}

	public String getSalesnum() {
		return salesnum;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShopName() {
		return shopName;
	}

	public String getSupId() {
		return supId;
	}

	public String getSupSalesnum() {
		return supSalesnum;
	}

	/**
	 * True only when isCollect equals "1"; null, "0" or any other value give false, and calling
	 * equals on the constant keeps a null field from throwing.
	 */
	public boolean isCollected() {
		return COLLECTED.equals(isCollect);
	}

	/**
	 * Same rule as isCollected applied to isOnSale: only "1" counts as on sale.
	 */
	public boolean isOnSale() {
		return ONSALE.equals(isOnSale);
	}

	/**
	 * True only when isSeckill is "1"; a null field returns false.
	 */
	public boolean isSeckill() {
		return "1".equals(isSeckill);
	}

	public void setAllGoodsNumber(int allGoodsNumber) {
		this.allGoodsNumber = allGoodsNumber;
	}

	public void setAttrList(List<GoodsAttrListBean> attrList) {
		this.attrList = attrList;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public void setCheckRes(String checkRes) {
		this.checkRes = checkRes;
	}

	public void setContactSeller(String contactSeller) {
		this.contactSeller = contactSeller;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setGallery(List<GoodsGalleryBean> gallery) {
		this.gallery = gallery;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public void setGoodsDescUrl(String goodsDescUrl) {
		this.goodsDescUrl = goodsDescUrl;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	/**
	 * Two overloads store into the same field; an ArrayList argument picks this one by overload
	 * resolution, any other List picks the next, and the result is the same either way.
	 */
	public void setGoodsSku(ArrayList<GoodsSku> goodsSku) {
		this.goodsSku = goodsSku;
	}

	public void setGoodsSku(List<GoodsSku> goodsSku) {
		this.goodsSku = goodsSku;
	}

	public void setGoodsSn(String goodsSn) {
		this.goodsSn = goodsSn;
	}

	public void setGoodsWeight(String goodsWeight) {
		this.goodsWeight = goodsWeight;
	}

	public void setIsAnchorRecommend(String isAnchorRecommend) {
		this.isAnchorRecommend = isAnchorRecommend;
	}

	public void setIsBest(String isBest) {
		this.isBest = isBest;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public void setIsOnSale(String isOnSale) {
		this.isOnSale = isOnSale;
	}

	public void setIsSeckill(String isSeckill) {
		this.isSeckill = isSeckill;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setRetailPrice(String retailPrice) {
		this.retailPrice = retailPrice;
	}

	public void setSalesnum(String salesnum) {
		this.salesnum = salesnum;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setSupId(String supId) {
		this.supId = supId;
	}

	public void setSupSalesnum(String supSalesnum) {
		this.supSalesnum = supSalesnum;
	}

}
