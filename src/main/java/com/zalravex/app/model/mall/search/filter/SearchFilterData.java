/*
 * Wraps a list of top-level FilterCategoryItem nodes as the data of a BaseResult subtype; deeper
 * levels hang off each node's submenu.
 */
package com.zalravex.app.model.mall.search.filter;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.List;

public class SearchFilterData extends BaseResult implements Serializable{
	private List<FilterCategoryItem> data;

	public List<FilterCategoryItem> getData() {
		return data;
	}

	public void setData(List<FilterCategoryItem> data) {
		this.data = data;
	}
}
