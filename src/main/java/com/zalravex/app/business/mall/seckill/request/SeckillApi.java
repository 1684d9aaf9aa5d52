/*
 * Builds and posts the seckill HTTP requests: the ad list, the paged goods list, subscribe and
 * cancel-subscribe. Every method follows the same order. It creates an OKHttpTask with its own
 * request id, sets the API tag and a URL of getBaseUrl plus a route query, and serializes a
 * parameter map to JSON as "data". It then adds a "verify" value from buildVerify over that same
 * JSON, sets the caller's callback and posts through OkHttpUtils with the matching result builder
 * that parses the reply.
 */
package com.zalravex.app.business.mall.seckill.request;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class SeckillApi extends BaseApi {
    public SeckillApi(Context context, String tag) {
        super(context, tag);
    }

    /**加载广告图*/
    public void loadHomeAds(OKHttpCallback subCallback) {
        // Each method passes a different number to OKHttpTask as the id of its request.
        OKHttpTask task = new OKHttpTask(3002);
        task.setTag(this.tag);
        task.setUrl(this.getBaseUrl() + "?s=home/ad_list");
        HashMap<String, String> params = new HashMap();
        HashMap<String, Object> maps = new HashMap();
        maps.put("code", "seckillHome");
        String data = JsonUtils.toJson(maps);
        params.put("data", data);
        // verify must be computed from the exact data string that is sent, so the JSON is built
        // once and used for both.
        String verify = this.buildVerify(data, "");//验证数据
        params.put("verify",verify);
        task.setRequestParams(params);
        task.setCallback(subCallback);
        OkHttpUtils.getInstance(context).post(task, new AdResultBuilder(this));
    }

    /**秒杀列表*/
    public void loadSeckillList(String userId, String type, int page, int pageSize, OKHttpCallback subCallback) {
        OKHttpTask task = new OKHttpTask(3001);
        task.setTag(this.tag);
        // Page and type ride on the task itself, outside the request body.
        task.setLocalObj(page);
        task.setObj1(type);
        task.setUrl(this.getBaseUrl() + "?s=goods/get_seckill_lists");
        HashMap<String, String> params = new HashMap();
        HashMap<String, Object> maps = new HashMap();
        // Page and limit are sent as strings.
        maps.put("page", page + "");
        maps.put("limit", pageSize + "");
        maps.put("type", type); //空是秒杀，非空为即将开始
        maps.put("userId", userId);
        String data = JsonUtils.toJson(maps);
        params.put("data", data);
        String verify = this.buildVerify(data, "");//验证数据
        params.put("verify",verify);
        task.setRequestParams(params);
        task.setCallback(subCallback);
        OkHttpUtils.getInstance(context).post(task, new MallSeckillResultBuilder(this));
    }

    /**关注秒杀*/
    public void subscribe(String goodsId, String userId, String extraParam, int position, OKHttpCallback subCallback) {
        OKHttpTask task = new OKHttpTask(3003);
        task.setTag(this.tag);
        // The list position rides on the task itself, not in the request body.
        task.setLocalObj(position);
        task.setUrl(this.getBaseUrl() + "?s=goods/subscribe_seckill");
        HashMap<String, String> params = new HashMap();
        HashMap<String, Object> maps = new HashMap();
        maps.put("goodsId", goodsId);
        maps.put("userId", userId);
        // extraParam is sent under the key remindId.
        maps.put("remindId", extraParam);
        String data = JsonUtils.toJson(maps);
        params.put("data", data);
        String verify = this.buildVerify(data, "");//验证数据
        params.put("verify",verify);
        task.setRequestParams(params);
        task.setCallback(subCallback);
        OkHttpUtils.getInstance(context).post(task, new SubscribeResultBuilder(this));
    }

    /**取消关注秒杀*/
    public void cancelSubscribe(String goodsId, String userId, String extraParam, int position, OKHttpCallback subCallback) {
        // Laid out the same as subscribe; only the request id, route and result builder differ.
        OKHttpTask task = new OKHttpTask(3004);
        task.setTag(this.tag);
        task.setLocalObj(position);
        task.setUrl(this.getBaseUrl() + "?s=goods/cancel_subscribe");
        HashMap<String, String> params = new HashMap();
        HashMap<String, Object> maps = new HashMap();
        maps.put("goodsId", goodsId);
        maps.put("userId", userId);
        maps.put("remindId", extraParam);
        String data = JsonUtils.toJson(maps);
        params.put("data", data);
        String verify = this.buildVerify(data, "");//验证数据
        params.put("verify",verify);
        task.setRequestParams(params);
        task.setCallback(subCallback);
        OkHttpUtils.getInstance(context).post(task, new CancelResultBuilder(this));
    }
}
