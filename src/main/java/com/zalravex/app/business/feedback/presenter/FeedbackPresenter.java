/*
 * Builds and sends the two feedback requests through one private post helper: the type list with
 * an empty body, and a submission whose fields are gathered into a map. The helper turns that map
 * into JSON, sends it as the "data" form field next to a "verify" value computed from the same
 * JSON, and targets the base URL with the action in the "s" query parameter. The response body is
 * parsed into the result class passed in, and the numeric id on each task lets a shared callback
 * tell the two calls apart.
 */
package com.zalravex.app.business.feedback.presenter;

import android.content.Context;
import android.os.Handler;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.feedback.FeedbackTypeResult;

import java.util.HashMap;

/**
 * 意见反馈接口：反馈类型(3333)、提交反馈(3334)
 */
public class FeedbackPresenter extends BaseApi {

    /**
     * The handler argument is not stored; the base class gets the context and an empty string.
     */
    public FeedbackPresenter(Context ctx, Handler handler) {
        super(ctx, "");
    }

    public void requestFeedbackTypes(OKHttpCallback callback) {
        post(3333, "feedback/type_list", new HashMap<String, Object>(), FeedbackTypeResult.class, callback);
    }

    public void commitFeedback(String userId, String typeId, String content, String[] images, String model,
                               String osVersion, OKHttpCallback callback) {
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("userId", userId);
        dataMap.put("typeId", typeId);
        dataMap.put("content", content);
        // images is an array, so it ends up as a JSON array inside the data string.
        dataMap.put("images", images);
        dataMap.put("model", model);
        dataMap.put("osVersion", osVersion);
        post(3334, "feedback/add", dataMap, CommonDataResult.class, callback);
    }

    private void post(int id, String action, HashMap<String, Object> dataMap, final Class<?> resultClass,
                      OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(id);
        task.setTag(tag);
        // For example, action "feedback/add" gives the base URL followed by "?s=feedback/add".
        task.setUrl(getBaseUrl() + "?s=" + action);
        HashMap<String, String> params = new HashMap<String, String>();
        String data = JsonUtils.toJson(dataMap);
        params.put("data", data);
        // verify is derived from the very string sent as data, so the two must be built from the
        // same value.
        params.put("verify", createVerify(data, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new OKHttpResultBuilder() {
            @Override
            public Object createResultObject(String s) {
                // resultClass is final so the anonymous builder can capture it; parsing runs when
                // the response body arrives.
                return JsonUtils.fromJson(s, resultClass);
            }
        });
    }
}
