/*
 * Carries the list of collected goods, one MyCollectItem each, as the data of a BaseResult.
 */
package com.zalravex.app.model.mall.collect;

import com.zalravex.app.model.BaseResult;

import java.util.List;

public class GoodsCollectData extends BaseResult {

	private List<MyCollectItem> data;

	public List<MyCollectItem> getData() {
		return data;
	}

	public void setData(List<MyCollectItem> data) {
		this.data = data;
	}
}
