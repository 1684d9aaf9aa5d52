/*
 * Builds and posts the shop information request. The shop id, user id, page and limit are packed
 * into one JSON data string, which is sent with a verify value computed over it. The body is
 * parsed by StoreHomeResultParser before it reaches the callback.
 */
package com.zalravex.app.business.mall.home.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

/**
 * 商城 API
 */
public class StoreHomeApi extends BaseApi {

    public StoreHomeApi(Context context, String tag) {
        super(context, tag);
    }

    public void getShopInfo(String shopId, String userId, int page, String limit, OKHttpCallback callback){
        OKHttpTask task = new OKHttpTask(2101);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=supplier/get_shop_info");
        HashMap<String, String> map = new HashMap<>();

        HashMap<String, String> pd = new HashMap<>();
        pd.put("supId", shopId);
        pd.put("userId", userId);
        // The int page is turned into a string, so every data field is sent as a JSON string; page
        // 2 becomes "2".
        pd.put("page", "" + page);
        pd.put("limit", limit);
        String data = JsonUtils.toJson(pd);



        map.put("data", data);
        // Unlike the mall home calls, verify is computed with "1.0" as its second argument.
        map.put("verify", createVerify(data, "1.0"));
        task.setRequestParams(map);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new StoreHomeResultParser(this));
    }
}
