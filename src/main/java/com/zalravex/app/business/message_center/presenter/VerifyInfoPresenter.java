/*
 * Builds and sends the team verification requests. Each public method fills a map of form values
 * and passes it to post, together with a request id, an action name, a local object and a result
 * class. post turns the map into JSON for the "data" parameter and adds a "verify" value that
 * createVerify computes over that same JSON. It then queues the task on the shared OkHttpUtils
 * client under this presenter's tag. The response body is parsed into the given class and
 * delivered to the caller's callback.
 */
package com.zalravex.app.business.message_center.presenter;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.messagecenter.VerifyInfoListResult;

import java.util.HashMap;

/**
 * 入团验证消息接口：列表(4666)、同意(4667)、批量同意前查询数量(4668)、批量同意(4669)、删除(4670)
 */
public class VerifyInfoPresenter extends BaseApi {

    public VerifyInfoPresenter(Context ctx, String tag) {
        super(ctx, tag);
    }

    /**
     * localObj is the load type: 1 for the first page, 2 for a later page.
     */
    public void getVerifyList(String userId, int page, String status, OKHttpCallback callback) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("page", String.valueOf(page));
        dataMap.put("status", status);
        // Any page other than 1 is marked 2: page 1 gives 1, and both page 5 and page 0 give 2.
        // The status string is sent exactly as given.
        post(4666, "team/verify_list", dataMap, page == 1 ? 1 : 2, VerifyInfoListResult.class, callback);
    }

    public void agreeVerify(String userId, String taId, int position, OKHttpCallback callback) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("taId", taId);
        // The tapped row's position goes on the task as its local object. deleteVerify passes its
        // position the same way.
        post(4667, "team/verify_agree", dataMap, position, CommonDataResult.class, callback);
    }

    public void checkBatchAgree(String userId, OKHttpCallback callback) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        // Only the user id is sent, so there is no row to point at and the local object is null.
        // batchAgree does the same.
        post(4668, "team/verify_count", dataMap, null, CommonDataResult.class, callback);
    }

    public void batchAgree(String userId, OKHttpCallback callback) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        post(4669, "team/verify_agree_all", dataMap, null, CommonDataResult.class, callback);
    }

    public void deleteVerify(String userId, String taId, int position, OKHttpCallback callback) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("taId", taId);
        post(4670, "team/verify_delete", dataMap, position, CommonDataResult.class, callback);
    }

    private void post(int id, String action, HashMap<String, String> dataMap, Object localObj,
                      final Class<?> resultClass, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(id);
        task.setTag(tag);
        // The action goes in the s query parameter of the base URL, for example base +
        // "?s=team/verify_agree".
        task.setUrl(getBaseUrl() + "?s=" + action);
        task.setLocalObj(localObj);
        HashMap<String, String> params = new HashMap<String, String>();
        String data = JsonUtils.toJson(dataMap);
        params.put("data", data);
        // verify is computed from the exact JSON string sent as data, so both must come from the
        // same serialisation. The second argument is passed empty.
        params.put("verify", createVerify(data, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        // The builder gets the raw response body and turns it into resultClass with JsonUtils.
        // resultClass is final so that this anonymous class can capture it.
        OkHttpUtils.getInstance(context).post(task, new OKHttpResultBuilder() {
            @Override
            public Object createResultObject(String s) {
                return JsonUtils.fromJson(s, resultClass);
            }
        });
    }
}
