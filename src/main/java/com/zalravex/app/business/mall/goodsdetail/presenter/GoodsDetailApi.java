/*
 * Builds and posts the goods-detail requests: fetch goods info, add to cart, collect add and
 * collect delete. Each method fills an OKHttpTask with its own task number, the shared tag and the
 * base URL plus an "s" query naming the server action. It then serialises its parameters to one
 * JSON string under "data" and adds a "verify" value computed from that same string. Finally it
 * posts the task with a result builder that parses the response body.
 */
package com.zalravex.app.business.mall.goodsdetail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;
import java.util.Map;

public class GoodsDetailApi extends BaseApi {
    public GoodsDetailApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 商品详情
     */
    public void getGoodsInfo(String goodsId, String userId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(1901);
        task.setTag(tag);
        task.setUrl(this.getBaseUrl() + "?s=goods/get_info");
        //请求参数
        HashMap<String, String> requestParams = new HashMap<>();
        //data
        Map<String, String> dataParams = new HashMap<>();
        dataParams.put("goodsId", goodsId);
        dataParams.put("userId", userId);
        // The verify value is computed from this exact JSON string, so every field must be in
        // dataParams before toJson runs here.
        String data = JsonUtils.toJson(dataParams);
        requestParams.put("data", data);
        //校验参数
        String verify = createVerify(data, "");
        // createVerify takes the data string and an empty second argument in every request of this
        // class.
        requestParams.put("verify", verify);
        task.setRequestParams(requestParams);
        task.setCallback(callback);
        // GoodsDetailResultBuilder rewrites an empty-string data before parsing into
        // GoodsDetailResultData.
        OkHttpUtils.getInstance(context).post(task, new GoodsDetailResultBuilder(this));
    }

    /**
     * 加入购物车
     */
    public void addToCart(String goodsId, String userId, String buyNumber, String attrLinkId, String anchorId,String liveRoomId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(1904);
        task.setTag(tag);
        // Only this request attaches goodsId to the task as its local object.
        task.setLocalObj(goodsId);
        task.setUrl(this.getBaseUrl() + "?s=cart/add");
        //请求参数
        HashMap<String, String> requestParams = new HashMap<>();
        //data
        Map<String, String> dataParams = new HashMap<>();
        dataParams.put("goodsId", goodsId);
        dataParams.put("userId", userId);
        // buyNumber travels as a string, like every other field in the data map.
        dataParams.put("buyNumber", buyNumber);
        dataParams.put("attrLinkId", attrLinkId);
        dataParams.put("anchorId", anchorId);
        // liveRoomId is left out of the JSON when null or empty; the other fields are always put,
        // whatever their value.
        if (!TextUtils.isEmpty(liveRoomId)) {
            dataParams.put("liveRoomId", liveRoomId);
        }
        String data = JsonUtils.toJson(dataParams);
        requestParams.put("data", data);
        //校验参数
        String verify = createVerify(data, "");
        requestParams.put("verify", verify);
        task.setRequestParams(requestParams);
        task.setCallback(callback);
        // CartAddResultBuilder parses the response into a CommonDataResult.
        OkHttpUtils.getInstance(context).post(task, new CartAddResultBuilder(this));
    }

    /**
     * 添加收藏
     */
    public void addCollect(String goodsId, String userId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(1902);
        task.setTag(tag);
        task.setUrl(this.getBaseUrl() + "?s=goods/collect_goods_add");
        //请求参数
        HashMap<String, String> requestParams = new HashMap<>();
        //data
        Map<String, String> dataParams = new HashMap<>();
        dataParams.put("goodsId", goodsId);
        dataParams.put("userId", userId);
        String data = JsonUtils.toJson(dataParams);
        requestParams.put("data", data);
        //校验参数
        String verify = createVerify(data, "");
        requestParams.put("verify", verify);
        task.setRequestParams(requestParams);
        task.setCallback(callback);
        // Collect add and delete differ only in task number, action name and result builder.
        OkHttpUtils.getInstance(context).post(task, new CollectAddResultBuilder(this));
    }

    /**
     * 删除收藏
     */
    public void deleteCollect(String goodsId, String userId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(1903);
        task.setTag(tag);
        task.setUrl(this.getBaseUrl() + "?s=goods/collect_goods_delete");
        //请求参数
        HashMap<String, String> requestParams = new HashMap<>();
        //data
        Map<String, String> dataParams = new HashMap<>();
        dataParams.put("goodsId", goodsId);
        dataParams.put("userId", userId);
        String data = JsonUtils.toJson(dataParams);
        requestParams.put("data", data);
        //校验参数
        String verify = createVerify(data, "");
        requestParams.put("verify", verify);
        task.setRequestParams(requestParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new CollectDeleteResultBuilder(this));
    }
}
