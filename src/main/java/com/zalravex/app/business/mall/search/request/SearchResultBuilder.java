/*
 * Turns the raw goods-search response into a SearchResultData object with JsonUtils, after writing
 * the raw text to the log.
 */
package com.zalravex.app.business.mall.search.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.search.SearchResultData;

/**
 * Created by SearchRequest.searchGoods and passed to the post call, together with its callback.
 */
class SearchResultBuilder implements OKHttpResultBuilder {
	
	final SearchRequest request;
	
	SearchResultBuilder(SearchRequest request) {
		this.request = request;
	}

	/**
	* 解析搜索内容
	*/
	public SearchResultData parseSearchResult(String result) {
		LogUtils.logError("test", "result="+ result);
		return JsonUtils.fromJson(result, SearchResultData.class);
	}

	@Override
	public Object createResultObject(String result) {
		return parseSearchResult(result);
	}
}
