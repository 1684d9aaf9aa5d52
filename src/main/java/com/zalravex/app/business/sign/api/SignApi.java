/*
 * Sends the two sign requests for a user: requestSign (task 4901, sign/sign) is parsed by
 * SignDataResultBuilder, and requestSignData (task 4902, sign/get_sign) by
 * CommonDataResultBuilder. Both wrap the user id in a JSON object as the data parameter, build
 * verify from that same string, and post through the shared OkHttpUtils instance with this api's
 * tag and the caller's callback.
 */
package com.zalravex.app.business.sign.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

/**
 * <p>
 * 文件描述：签到/获取签到信息的接口请求
 */
public class SignApi extends BaseApi {
    public SignApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 请求签到
     */
    public void requestSign(String userId, OKHttpCallback callback) {
        // Callbacks can tell this request apart by this id through okHttpTask.getId().
        OKHttpTask httpTask = new OKHttpTask(4901);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=sign/sign");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);

        // For userId "42" the data is {"userId":"42"}; verify is computed from exactly this
        // string, so the signed text and the sent text are the same.
        String data = JsonUtils.toJson(map);
        params.put("data", data);
        params.put("verify", this.createVerify(data, ""));
        httpTask.setRequestParams(params);
        httpTask.setCallback(callback);
        OkHttpUtils.getInstance(context).post(httpTask, new SignDataResultBuilder(this));
    }

    /**
     * 获取签到信息
     */
    public void requestSignData(String userId, OKHttpCallback callback) {
        OKHttpTask httpTask = new OKHttpTask(4902);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=sign/get_sign");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);

        String data = JsonUtils.toJson(map);
        params.put("data", data);
        params.put("verify", this.createVerify(data, ""));
        httpTask.setRequestParams(params);
        httpTask.setCallback(callback);
        // The sign-info response is parsed into a CommonDataResult, not into the SignDataResult
        // used for requestSign.
        OkHttpUtils.getInstance(context).post(httpTask, new CommonDataResultBuilder(this));
    }
}
