/*
 * Wraps a SearchResultBean as the data payload of a BaseResult subtype, reached through getData
 * and setData.
 */
package com.zalravex.app.model.mall.search;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class SearchResultData extends BaseResult implements Serializable{
	private SearchResultBean data;

	public SearchResultBean getData() {
		return data;
	}

	public void setData(SearchResultBean data) {
		this.data = data;
	}
}
