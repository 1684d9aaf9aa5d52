/*
 * Asks the server for hot search words. It builds an OKHttpTask with id 2801 and a fixed "{}" data
 * parameter, then posts it with a SearchHotResultBuilder that turns the response into
 * SearchHotData for the given callback.
 */
package com.zalravex.app.business.mall.search.request;

import android.content.Context;

import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

/**
*  搜索热词请求
*/

public class SearchHotRequest extends BaseApi {

	public SearchHotRequest(Context context, String tag) {
		super(context, tag);
	}

	public void loadHotWords(OKHttpCallback callback){
		OKHttpTask task = new OKHttpTask(2801);
		task.setTag(tag);
		task.setUrl(getBaseUrl() + "?s=goods/HotSearch");
		
		HashMap<String, String> param = new HashMap<String, String>();
		String data = "{}";
		param.put("data", data);
        // The verify value is built from two empty arguments and not from the data string.
        param.put("verify", createVerify("", ""));
		task.setRequestParams(param);
		task.setCallback(callback);
		OkHttpUtils.getInstance(context).post(task, new SearchHotResultBuilder(this));
	}
}
