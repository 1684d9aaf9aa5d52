/*
 * Holds the comment counts for a goods item: total, good, medium and bad, each an int that reads 0
 * until set.
 */
package com.zalravex.app.model.mall.goods_detail;

/**
 * 商品评论数目
 */
public class GoodsDetailCommentNum {
	private int badcount;  // 差评
	/**
	 * Set on its own, not summed from the other three counts, so it can differ from their sum.
	 */
	private int count;  // 全部评论
	private int goodcount;  // 好评
	private int mediumcount;  // 中评
	public int getBadcount() {
		return badcount;
	}
	public int getCount() {
		return count;
	}
	public int getGoodcount() {
		return goodcount;
	}
	public int getMediumcount() {
		return mediumcount;
	}
	public void setBadcount(int badcount) {
		this.badcount = badcount;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setGoodcount(int goodcount) {
		this.goodcount = goodcount;
	}
	public void setMediumcount(int mediumcount) {
		this.mediumcount = mediumcount;
	}
}
