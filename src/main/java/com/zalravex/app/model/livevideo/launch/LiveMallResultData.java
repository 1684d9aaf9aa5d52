/*
 * Groups two lists of LiveGoodsItem, a goods list and a recommend list, with an int addCount. The
 * lists are stored and returned by reference. addCount is kept apart from either list's size and
 * reads 0 when unset.
 */
package com.zalravex.app.model.livevideo.launch;

import java.io.Serializable;
import java.util.List;

public class LiveMallResultData implements Serializable {
	private List<LiveGoodsItem> goodsList;
	private List<LiveGoodsItem> recommendList;

	private int addCount;

	public int getAddCount() {
		return this.addCount;
	}

	public List<LiveGoodsItem> getGoodsList() {
		return this.goodsList;
	}

	public List<LiveGoodsItem> getRecommendList() {
		return this.recommendList;
	}

	public void setAddCount(int addCount) {
		this.addCount = addCount;
	}

	public void setGoodsList(List<LiveGoodsItem> goodsList) {
		this.goodsList = goodsList;
	}

	public void setRecommendList(List<LiveGoodsItem> recommendList) {
		this.recommendList = recommendList;
	}
}
