/*
 * Sends the two account-binding calls to the backend: WeChat by unionid, and phone by mobile plus
 * code. Each public method only fills its own data map and passes it, with its task id and action,
 * to the shared post helper. That helper serialises, signs, tags and sends the map, and every
 * answer is parsed into a BindDataResult.
 */
package com.zalravex.app.business.user.request;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

/**
 * 绑定微信、绑定手机号接口
 */
public class WeixinBindRequest extends BaseApi {

    public WeixinBindRequest(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 绑定微信(5911)
     */
    public void bindWeixin(String userId, String unionid, String type, OKHttpCallback okHttpCallback) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("unionid", unionid);
        dataMap.put("type", type);
        post(5911, "user/bind_weixin", dataMap, okHttpCallback);
    }

    /**
     * 绑定手机号(5912)
     */
    public void bindPhone(String userId, String mobile, String code, OKHttpCallback okHttpCallback) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("mobile", mobile);
        dataMap.put("code", code);
        post(5912, "user/bind_mobile", dataMap, okHttpCallback);
    }

    /**
     * Builds the URL as base URL plus "?s=" plus the action, so "user/bind_mobile" gives base URL
     * + "?s=user/bind_mobile". It sends the JSON data with its md5 verify under version "1.0",
     * tagged with this api's tag so cancel() can drop it.
     */
    private void post(int id, String action, HashMap<String, String> dataMap, OKHttpCallback okHttpCallback) {
        OKHttpTask httpTask = new OKHttpTask(id);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=" + action);
        HashMap<String, String> requestParams = new HashMap<String, String>();
        String dataJson = JsonUtils.toJson(dataMap);
        requestParams.put("data", dataJson);
        requestParams.put("verify", buildVerify(dataJson, "1.0"));
        httpTask.setRequestParams(requestParams);
        httpTask.setCallback(okHttpCallback);
        OkHttpUtils.getInstance(context).post(httpTask, new BindDataResultParser());
    }
}
