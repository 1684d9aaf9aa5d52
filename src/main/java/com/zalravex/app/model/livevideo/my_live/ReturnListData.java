/*
 * Models a paged list of returned goods: listData holds the rows of one page and totalPage holds
 * the page count as a string. Each ListDataBean is a flat set of string fields for one returned
 * item, covering goods details, prices, refund amount and the shop it came from. No value is
 * parsed or checked here, so prices, counts and ids stay text until a caller converts them.
 */
package com.zalravex.app.model.livevideo.my_live;

import java.util.List;

public class ReturnListData {

	private List<ListDataBean> listData;
	
	/**
	 * 总页数
	 */
	private String totalPage;

	public List<ListDataBean> getListData(){
		return listData;
	}
	public String getTotalPage(){
		return totalPage;
	}
	public void setListData(List<ListDataBean> listData){
		this.listData=listData;
	}
	public void setTotalPage(String totalPage){
		this.totalPage=totalPage;
	}

	/**
	 * One returned item; goodsPrice, goodsMarketPrice and returnMoney are strings, so any
	 * arithmetic on them needs a parse step by the caller.
	 */
	public static class ListDataBean {

		private String goodsAttr;

		/**
		 * 商品图片
		 */
		private String goodsImg;

		/**
		 * 市场价格
		 */
		private String goodsMarketPrice;

		/**
		 * 商品名称
		 */
		private String goodsName;

		/**
		 * 订单中购买的商品数目
		 */
		private String goodsNumber;

		/**
		 * 商品本店价格
		 */
		private String goodsPrice;

		/**
		 * 商品可能的当前状态
		 */
		private String goodsStatusDesc;

		/**
		 * 退货单ID
		 */
		private String recId;

		/**
		 * 退款金额
		 */
		private String returnMoney;

		/**
		 * 商铺名称
		 */
		private String shopName;

		/**
		 * 商铺Id
		 */
		private String supId;
		
		public String getGoodsAttr(){
			return goodsAttr;
		}
		public String getGoodsImg(){
			return goodsImg;
		}
		public String getGoodsMarketPrice(){
			return goodsMarketPrice;
		}
		public String getGoodsName(){
			return goodsName;
		}
		public String getGoodsNumber(){
			return goodsNumber;
		}
		public String getGoodsPrice(){
			return goodsPrice;
		}
		public String getGoodsStatusDesc(){
			return goodsStatusDesc;
		}
		public String getRecId(){
			return recId;
		}
		public String getReturnMoney(){
			return returnMoney;
		}
		public String getShopName(){
			return shopName;
		}
		public String getSupId(){
			return supId;
		}
		public void setGoodsAttr(String goodsAttr){
			this.goodsAttr=goodsAttr;
		}
		public void setGoodsImg(String goodsImg){
			this.goodsImg=goodsImg;
		}
		public void setGoodsMarketPrice(String goodsMarketPrice){
			this.goodsMarketPrice=goodsMarketPrice;
		}
		public void setGoodsName(String goodsName){
			this.goodsName=goodsName;
		}
		public void setGoodsNumber(String goodsNumber){
			this.goodsNumber=goodsNumber;
		}
		public void setGoodsPrice(String goodsPrice){
			this.goodsPrice=goodsPrice;
		}
		public void setGoodsStatusDesc(String goodsStatusDesc){
			this.goodsStatusDesc=goodsStatusDesc;
		}
		public void setRecId(String recId){
			this.recId=recId;
		}
		public void setReturnMoney(String returnMoney){
			this.returnMoney=returnMoney;
		}
		public void setShopName(String shopName){
			this.shopName=shopName;
		}
		public void setSupId(String supId){
			this.supId=supId;
		}
	}
}
