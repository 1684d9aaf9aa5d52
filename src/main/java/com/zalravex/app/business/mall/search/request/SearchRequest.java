/*
 * Sends two goods-search calls through BaseApi and OkHttpUtils. Each call packs its arguments into
 * a string map, turns the map into JSON as the "data" parameter, and signs it with
 * createVerify(data, "1.0"). searchGoods (task 2901) gets its response parsed by
 * SearchResultBuilder, and loadCategories (task 2902) by SearchFilterResultBuilder.
 */
package com.zalravex.app.business.mall.search.request;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

/**
* 搜索商品
*/

public class SearchRequest extends BaseApi {

	public SearchRequest(Context context, String tag) {
		super(context, tag);
	}
	
	/**
	 * Every argument is sent as a string, so numbers such as curPage, numPerPage, sort and order
	 * are turned into text. For example, page 2 becomes "2".
	 */
	public void searchGoods(String keyWord ,String brandId, String cateId, String minPrice, 
			String maxPrice, int curPage, int numPerPage, int sort, int order, OKHttpCallback callback){
		OKHttpTask task = new OKHttpTask(2901);
		task.setTag(tag);
		// The requested page number goes along with the task as its local object.
		task.setLocalObj(curPage);
		task.setUrl(getBaseUrl() + "?s=goods/get_search");
		
		HashMap<String, String> param = new HashMap<String, String>();
		HashMap<String, String> map = new HashMap<String, String>();
        map.put("keyword", keyWord);
        map.put("brandId",brandId);
		map.put("cateId",cateId);
		map.put("minPrice",minPrice);
		map.put("maxPrice",maxPrice);
        map.put("page", "" + curPage);
        map.put("limit", "" + numPerPage);
        map.put("sortBy", sort + "");
        map.put("sortOrder", order + "");
        // The verify value is computed from this exact JSON string, so the map must be complete
        // before this line.
        String data = JsonUtils.toJson(map);
        param.put("data", data);
        param.put("verify", createVerify(data, "1.0"));
		task.setRequestParams(param);
		task.setCallback(callback);
		OkHttpUtils.getInstance(context).post(task, new SearchResultBuilder(this));
	}

	/**
	 * cateId is sent as "parentId". The response becomes SearchFilterData, the same type used for
	 * the search filters.
	 */
	public void loadCategories(String cateId, String type, OKHttpCallback callback){
		OKHttpTask task = new OKHttpTask(2902);
		task.setTag(tag);
		task.setUrl(getBaseUrl() + "?s=goods/goods_category");
		
		HashMap<String, String> param = new HashMap<String, String>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("parentId", cateId);
		map.put("type",type);
		String data = JsonUtils.toJson(map);
		param.put("data", data);
        param.put("verify", createVerify(data, "1.0"));
		task.setRequestParams(param);
		task.setCallback(callback);
		OkHttpUtils.getInstance(context).post(task, new SearchFilterResultBuilder(this));
	}
}
