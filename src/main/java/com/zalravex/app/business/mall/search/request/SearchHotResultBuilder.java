/*
 * Turns the raw response of the hot-words request into a SearchHotData object with JsonUtils,
 * after writing the raw text to the log.
 */
package com.zalravex.app.business.mall.search.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.search.SearchHotData;

/**
 * Created by SearchHotRequest.loadHotWords and passed to the post call.
 */
class SearchHotResultBuilder implements OKHttpResultBuilder {
	
	final SearchHotRequest request;
	
	SearchHotResultBuilder(SearchHotRequest request) {
		this.request = request;
	}

	/**
	* 解析返回的类容
	*/
	public SearchHotData parseHotData(String result) {
		LogUtils.logError("test", "result="+ result);
		return JsonUtils.fromJson(result, SearchHotData.class);
	}

	@Override
	public Object createResultObject(String result) {
		return parseHotData(result);
	}

}
