/*
 * Sends the live-section list requests: followed anchors, an anchor's fans, and return orders.
 * Each method builds an OKHttpTask marked with this api's tag and serializes userId or anchorId,
 * page and limit into one JSON string sent as "data". It adds a "verify" value derived from that
 * same string and posts the task through OkHttpUtils. The post is paired with a result builder
 * from this package that converts the response text into a model object for the caller's callback.
 */
package com.zalravex.app.business.livevideo.my_live.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 我的直播相关接口
 */
public class MyLiveApi extends BaseApi {

    public MyLiveApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     *关注列表
     */
    public void requestFollowList(String userId, int page, int limit, OKHttpCallback callback) {
        // Each of the three requests uses its own task id.
        OKHttpTask task = new OKHttpTask(1501);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=live/follow_anchor_list");
        HashMap<String, String> suffixParams = new HashMap<String, String>();
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("page", "" + page);
        dataMap.put("limit", "" + limit);
        // The map is serialized once, and both "data" and "verify" use this string, so every
        // dataMap entry must be in place before this line.
        String data = JsonUtils.toJson(dataMap);
        suffixParams.put("data", data);
        // The empty second argument is passed the same way by all three requests.
        suffixParams.put("verify", createVerify(data, ""));
        task.setRequestParams(suffixParams);
        task.setCallback(callback);
        // FollowListResultBuilder parses the reply into a MyFocusResult before the callback is
        // reached.
        OkHttpUtils.getInstance(context).post(task, new FollowListResultBuilder(this));
    }

    /**
     * 主播粉丝列表
     */
    public void requestFansList(String anchorId, int page, int limit, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(1502);
        task.setTag(tag);
        // Uses the same data layout as the follow list but keys the id as "anchorId" instead of
        // "userId".
        task.setUrl(getBaseUrl() + "?s=live/anchor_fans_list");
        HashMap<String, String> suffixParams = new HashMap<String, String>();
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("anchorId", anchorId);
        dataMap.put("page", "" + page);
        dataMap.put("limit", "" + limit);
        String data = JsonUtils.toJson(dataMap);
        suffixParams.put("data", data);
        suffixParams.put("verify", createVerify(data, ""));
        task.setRequestParams(suffixParams);
        task.setCallback(callback);
        // Both list requests share the MyFocusResult model through their two builders.
        OkHttpUtils.getInstance(context).post(task, new FansListResultBuilder(this));
    }

    /**
     * 退货列表
     */
    public void requestReturnList(String userId, int page, int limit, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(1503);
        task.setTag(tag);
        // This request targets an order endpoint rather than a live one, and its reply is parsed
        // as a ReturnListResult.
        task.setUrl(getBaseUrl() + "?s=order/return_lists");
        HashMap<String, String> suffixParams = new HashMap<String, String>();
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("page", "" + page);
        dataMap.put("limit", "" + limit);
        String data = JsonUtils.toJson(dataMap);
        suffixParams.put("data", data);
        suffixParams.put("verify", createVerify(data, ""));
        task.setRequestParams(suffixParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new ReturnListResultBuilder(this));
    }

}
