/*
 * Posts a request for one user's receive details. The user id is wrapped in a JSON object and sent
 * as the data parameter, together with a verify value computed from that JSON. The response is
 * parsed by ReceiveDetailResultBuilder before it reaches the caller's callback.
 */
package com.zalravex.app.business.callup_red_packet.api;

import android.content.Context;

import com.melrifen.http.json.gson.GsonUtil;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class ReceiveDetailRequest extends BaseApi {
    public ReceiveDetailRequest(Context ct, String instanceTag) {
        super(ct, instanceTag);
    }

    public void requestReceiveDetail(String userId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(101);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=red_packet/get_assembly_send_info");

        HashMap<String, String> queryMap = new HashMap<String, String>();
        HashMap<String, String> requestAttr = new HashMap<>();
        requestAttr.put("userId", userId);
        String post = GsonUtil.toJson(requestAttr);
        queryMap.put("data", post);
        String key = "";
        // The verify value is computed from the exact JSON string sent as data, so both must come
        // from the same post string.
        String verify = createVerify(post, key);
        queryMap.put("verify", verify);
        task.setRequestParams(queryMap);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new ReceiveDetailResultBuilder(this));
    }
}
