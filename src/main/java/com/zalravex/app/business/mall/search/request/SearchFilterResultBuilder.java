/*
 * Turns the raw response of the category request into a SearchFilterData object with JsonUtils,
 * after writing the raw text to the log.
 */
package com.zalravex.app.business.mall.search.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.search.filter.SearchFilterData;

/**
 * SearchRequest.loadCategories creates this builder and passes it to the post call, together with
 * its callback.
 */
class SearchFilterResultBuilder implements OKHttpResultBuilder {
	
	final SearchRequest request;
	
	SearchFilterResultBuilder(SearchRequest request) {
		this.request = request;
	}

	/**
	* 解析搜索内容
	*/
	public SearchFilterData parseFilterData(String result) {
		LogUtils.logError("test", "result="+ result);
		return JsonUtils.fromJson(result, SearchFilterData.class);
	}

	@Override
	public Object createResultObject(String result) {
		return parseFilterData(result);
	}

}
