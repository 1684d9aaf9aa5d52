/*
 * Sends the six collection requests: list, add and delete for both goods and stores. Every method
 * puts its fields into a JSON string sent as the "data" form field, passes that same string to
 * createVerify for the "verify" field, tags the task with the base class's tag and posts it
 * through OkHttpUtils with a result builder that parses the reply into the matching model. Each
 * method uses a distinct task id and sets the caller's OKHttpCallback on the task.
 */
package com.zalravex.app.business.mall.collect.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class CollectListApi extends BaseApi {

    public CollectListApi(Context context, String sessionId) {
        super(context, sessionId);
    }

    /**
     * 获取商品收藏列表
     *
     * @param userId   用户id
     * @param page     第几页
     * @param limit    页面条数
     * @param callback 回调
     */
    public void getCollectGoodsList(String userId, int page, int limit, OKHttpCallback callback) {
        OKHttpTask OKHttpTask = new OKHttpTask(1801);
        OKHttpTask.setTag(tag);
        // Stores the page number on the task itself, separately from the params that are sent.
        OKHttpTask.setLocalObj(page);
        OKHttpTask.setUrl(getBaseUrl() + "?s=goods/collect_goods_lists");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> intentParam = new HashMap<>();
        intentParam.put("userId", userId);
        // page and limit are sent as strings, e.g. page 2 and limit 10 become "2" and "10" in the
        // JSON.
        intentParam.put("page", page + "");
        intentParam.put("limit", limit + "");
        // The same json string is both sent as "data" and passed to createVerify, so any change to
        // the JSON after this point would no longer match the verify value.
        String json = JsonUtils.toJson(intentParam);
        params.put("data", json);
        params.put("verify", createVerify(json, ""));
        OKHttpTask.setRequestParams(params);
        LogUtils.logError("test--CollectListApi", "request=" + params);
        OKHttpTask.setCallback(callback);
        // GoodsCollectListResultBuilder turns the reply JSON into GoodsCollectData.
        OkHttpUtils.getInstance(context).post(OKHttpTask, new GoodsCollectListResultBuilder(this));
    }

    /**
     * 删除商品收藏
     *
     * @param userId   userId
     * @param goodsId  商品id
     * @param callback 回调
     */
    public void deleteCollectGoods(String userId, String goodsId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(1802);
        task.setTag(tag);
        // The goods id is stored on the task, as the page is for list requests; the store add and
        // delete methods set nothing here.
        task.setLocalObj(goodsId);
        task.setUrl(getBaseUrl() + "?s=goods/collect_goods_delete");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> intentParam = new HashMap<>();
        intentParam.put("userId", userId);
        intentParam.put("goodsId", goodsId);
        String json = JsonUtils.toJson(intentParam);
        params.put("data", json);
        params.put("verify", createVerify(json, ""));
        task.setRequestParams(params);
        LogUtils.logError("test--CollectListApi", "request=" + params);
        task.setCallback(callback);
        // Add and delete replies, for goods and stores alike, are parsed into CommonDataResult by
        // their builders.
        OkHttpUtils.getInstance(context).post(task, new GoodsCollectDeleteResultBuilder(this));
    }

    /**
     * 获取店铺收藏列表
     *
     * @param userId   用户id
     * @param page     第几页
     * @param limit    页面条数
     * @param callback 回调
     */
    public void getCollectStoreList(String userId, int page, int limit, OKHttpCallback callback) {
        OKHttpTask OKHttpTask = new OKHttpTask(1804);
        OKHttpTask.setTag(tag);
        OKHttpTask.setLocalObj(page);
        // Store requests use the supplier path instead of the goods one; the fields sent match
        // getCollectGoodsList.
        OKHttpTask.setUrl(getBaseUrl() + "?s=supplier/collect_lists");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> intentParam = new HashMap<>();
        intentParam.put("userId", userId);
        intentParam.put("page", page + "");
        intentParam.put("limit", limit + "");
        String json = JsonUtils.toJson(intentParam);
        params.put("data", json);
        params.put("verify", createVerify(json, ""));
        OKHttpTask.setRequestParams(params);
        LogUtils.logError("test--CollectListApi", "request=" + params);
        OKHttpTask.setCallback(callback);
        OkHttpUtils.getInstance(context).post(OKHttpTask, new StoreCollectListResultBuilder(this));
    }

    /**
     * 添加商品收藏
     *
     * @param userId   userId
     * @param goodsId  商品id
     * @param callback 回调
     */
    public void addCollectGoods(String userId, String goodsId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(1803);
        task.setTag(tag);
        task.setLocalObj(goodsId);
        task.setUrl(getBaseUrl() + "?s=goods/collect_goods_add");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> intentParam = new HashMap<>();
        intentParam.put("userId", userId);
        intentParam.put("goodsId", goodsId);
        String json = JsonUtils.toJson(intentParam);
        params.put("data", json);
        params.put("verify", createVerify(json, ""));
        task.setRequestParams(params);
        LogUtils.logError("test--CollectListApi", "request=" + params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new GoodsCollectAddResultBuilder(this));
    }

    /**
     * 删除店铺收藏
     *
     * @param userId     userId
     * @param supplierId 店铺id
     * @param callback   回调
     */
    public void deleteCollectStore(String userId, String supplierId, OKHttpCallback callback) {
        // Unlike the goods delete, no local object is set on this task.
        OKHttpTask task = new OKHttpTask(1805);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=supplier/collect_delete");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> intentParam = new HashMap<>();
        intentParam.put("userId", userId);
        // The store id goes out under the field name supId.
        intentParam.put("supId", supplierId);
        String json = JsonUtils.toJson(intentParam);
        params.put("data", json);
        params.put("verify", createVerify(json, ""));
        task.setRequestParams(params);
        LogUtils.logError("test--CollectListApi", "request=" + params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new StoreCollectDeleteResultBuilder(this));
    }

    /**
     * 添加店铺收藏
     *
     * @param userId     userId
     * @param supplierId 店铺id
     * @param callback   回调
     */
    public void addCollectStore(String userId, String supplierId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(1806);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=supplier/collect_add");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> intentParam = new HashMap<>();
        intentParam.put("userId", userId);
        intentParam.put("supId", supplierId);
        String json = JsonUtils.toJson(intentParam);
        params.put("data", json);
        params.put("verify", createVerify(json, ""));
        task.setRequestParams(params);
        LogUtils.logError("test--CollectListApi", "request=" + params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new StoreCollectAddResultBuilder(this));
    }

}
