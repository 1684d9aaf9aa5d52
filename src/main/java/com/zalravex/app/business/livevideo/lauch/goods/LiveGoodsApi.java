/*
 * Sends the requests an anchor uses during a live broadcast: adding goods, removing goods, and
 * listing the goods that can be recommended. Each method follows the same path. It builds an
 * OKHttpTask with a fixed numeric id and the helper's tag, then puts the arguments into a string
 * map and serializes that map to JSON. It posts the JSON as the "data" parameter, together with a
 * "verify" value computed from that same JSON. The response is parsed by a result builder chosen
 * for each endpoint and delivered to the caller's OKHttpCallback.
 */
package com.zalravex.app.business.livevideo.lauch.goods;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

/**
 * Description: 直播时操作商品的相关接口, 比如添加/删除商品
 */
public class LiveGoodsApi extends BaseApi {

    public LiveGoodsApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 主播添加商品
     */
    public void addGoods(String userId, String goodsId, int index, OKHttpCallback callback) {
        // The index argument is stored on the task as its local object and is not sent to the
        // server; only userId and goodsId go into the request body.
        OKHttpTask task = new OKHttpTask(1302);
        task.setTag(tag);
        task.setLocalObj(index);
        task.setUrl(getBaseUrl() + "?s=live/add_goods");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("goodsId", goodsId);
        String originalRequest = JsonUtils.toJson(data);
        params.put("data", originalRequest);
        // verify is computed from the same serialized string that is sent as data, so both
        // parameters describe one request body.
        params.put("verify", createVerify(originalRequest, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new GoodsAddResultBuilder(this));
    }

    /**
     * 获取主播直播时能够推荐的商品列表
     */
    public void getAnchorRecommendList(String userId, String keyword, String brandId, String cateId,
                                       String minPrice, String maxPrice, int page, int limit,
                                       int sortBy, int sortOrder, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(1301);
        task.setTag(tag);
        // The requested page number is stored on the task as its local object. Numeric arguments
        // are turned into strings with + "" because the body map holds only strings.
        task.setLocalObj(page);
        task.setUrl(getBaseUrl() + "?s=live/get_anchor_recommend_list");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("keyword", keyword);
        data.put("brandId", brandId);
        data.put("cateId", cateId);
        data.put("minPrice", minPrice);
        data.put("maxPrice", maxPrice);
        data.put("page", page + "");
        data.put("limit", limit + "");
        data.put("sortBy", sortBy + "");
        data.put("sortOrder", sortOrder + "");
        String originalRequest = JsonUtils.toJson(data);
        params.put("data", originalRequest);
        params.put("verify", createVerify(originalRequest, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new LiveMallResultBuilder(this));
    }

    /**
     * 主播删除商品
     */
    public void deleteGoods(String userId, String goodsId, int index, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(1303);
        task.setTag(tag);
        task.setLocalObj(index);
        task.setUrl(getBaseUrl() + "?s=live/del_goods");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("goodsId", goodsId);
        String originalRequest = JsonUtils.toJson(data);
        params.put("data", originalRequest);
        params.put("verify", createVerify(originalRequest, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new GoodsDeleteResultBuilder(this));
    }
}
