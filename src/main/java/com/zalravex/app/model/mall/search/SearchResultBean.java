/*
 * Holds one search response payload: a parent id plus two separate lists of SearchResultItem, one
 * of matched goods and one of recommendations.
 */
package com.zalravex.app.model.mall.search;

import java.io.Serializable;
import java.util.List;

/*
 * 搜索结果bean
 */
public class SearchResultBean implements Serializable{

	private String parentId;
	private List<SearchResultItem> goodsList;
	private List<SearchResultItem> recommendList;
	
	/**
	 * Returns the goodsList field; this accessor pair is named getList and setList rather than
	 * after the field.
	 */
	public List<SearchResultItem> getList() {
		return goodsList;
	}
	public String getParentId() {
		return parentId;
	}

	public List<SearchResultItem> getRecommendList() {
		return recommendList;
	}
	public void setList(List<SearchResultItem> list) {
		this.goodsList = list;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setRecommendList(List<SearchResultItem> recommendList) {
		this.recommendList = recommendList;
	}
	
}
