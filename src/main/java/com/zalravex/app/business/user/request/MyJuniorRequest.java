/*
 * Fetches one page of a user's juniors from the backend and hands the JSON answer, parsed into a
 * MyJuniorResult, to the caller's callback. The request data is a JSON map signed with
 * BaseApi.buildVerify. The page number travels with the task as its local object, so the handler
 * can tell which page came back.
 */
package com.zalravex.app.business.user.request;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;
import com.zalravex.app.model.my_junior.MyJuniorResult;

import java.util.HashMap;

/**
 * 我的下级列表接口(3777)；type 为 "1" 时只取新增下级
 */
public class MyJuniorRequest extends BaseApi {

    public MyJuniorRequest(Context context, String tag) {
        super(context, tag);
    }

    /**
     * localObj is the page index, read back by the list handler.
     */
    public void getJuniorList(String userId, int page, int pageSize, String type, OKHttpCallback okHttpCallback) {
        // The task id passed here identifies this request to the HTTP layer and the callback.
        OKHttpTask httpTask = new OKHttpTask(3777);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=user/my_junior");
        httpTask.setLocalObj(page);
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("page", String.valueOf(page));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("type", type);
        HashMap<String, String> requestParams = new HashMap<String, String>();
        // The verify value is computed from this same JSON string, so the string signed and the
        // string sent as "data" must stay one object, not two separate serialisations of the map.
        String dataJson = JsonUtils.toJson(dataMap);
        requestParams.put("data", dataJson);
        requestParams.put("verify", buildVerify(dataJson, "1.0"));
        httpTask.setRequestParams(requestParams);
        httpTask.setCallback(okHttpCallback);
        // The anonymous builder turns the response text into a MyJuniorResult.
        OkHttpUtils.getInstance(context).post(httpTask, new OKHttpResultBuilder() {
            @Override
            public Object createResultObject(String result) {
                return JsonUtils.fromJson(result, MyJuniorResult.class);
            }
        });
    }
}
