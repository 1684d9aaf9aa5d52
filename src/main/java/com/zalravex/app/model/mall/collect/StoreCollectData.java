/*
 * Carries the list of collected stores, one StoreCollectItem each, as the data of a BaseResult.
 */
package com.zalravex.app.model.mall.collect;

import com.zalravex.app.model.BaseResult;

import java.util.List;

public class StoreCollectData extends BaseResult {

	private List<StoreCollectItem> data;

	public List<StoreCollectItem> getData() {
		return data;
	}

	public void setData(List<StoreCollectItem> data) {
		this.data = data;
	}
}
