/*
 * Posts category lookups to the goods_category endpoint under the base URL: one call for the
 * top-level list and one for the children of a given parent. Both calls put their parameters in a
 * JSON data map, send it as the data form field and add a verify value computed from that same
 * JSON string. Each task is tagged with this request's tag and given a result builder, which
 * parses the response into SearchFilterData before the caller's callback receives it.
 */
package com.zalravex.app.business.mall.category.request;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class CategoryRequest extends BaseApi {

    public CategoryRequest(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 请求一级分类列表
     */
    public void requestCategories(OKHttpCallback callback) {
        // Id 1702 lets a shared callback tell this response apart from the sub-category one, which
        // uses 1701.
        OKHttpTask task = new OKHttpTask(1702);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=goods/goods_category");
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> data = new HashMap<>();
        data.put("parentId", "0");
        data.put("type","2");
        String dataStr = JsonUtils.toJson(data);
        params.put("data", dataStr);
        // The verify value is derived from the exact JSON string that is sent, so the map must be
        // serialized once and that string used for both fields.
        params.put("verify", createVerify(dataStr, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new TopCategoryResultBuilder(this));
    }

    /**
     * 请求某一级分类下的子分类列表
     */
    public void requestSubCategories(String pid,String type, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(1701);
        task.setTag(tag);
        // The parent id is stored on the task, where the callback can read back which parent the
        // returned children belong to.
        task.setLocalObj(pid);
        task.setUrl(getBaseUrl() + "?s=goods/goods_category");
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> data = new HashMap<>();
        data.put("parentId",pid);
        data.put("type",type);
        String dataStr = JsonUtils.toJson(data);
        params.put("data", dataStr);
        params.put("verify", createVerify(dataStr, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new SubCategoryResultBuilder(this));
    }
}
