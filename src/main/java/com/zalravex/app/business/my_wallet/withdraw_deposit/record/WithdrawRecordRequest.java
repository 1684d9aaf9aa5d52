/*
 * Builds and posts the withdrawal list request: the user id, page and limit are serialized to JSON
 * and sent as the data parameter together with a verify value computed from that JSON. The task
 * carries id 4101, which the activity's onSuccess uses to recognise the response, and
 * WithdrawRecordResultBuilder turns the response body into WithDrawRecords.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit.record;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class WithdrawRecordRequest extends BaseApi {
    public WithdrawRecordRequest(Context context, String instanceTag) {
        super(context, instanceTag);
    }

    public void requestList(String userId, String page, String limit, OKHttpCallback httpCallback) {
        OKHttpTask task = new OKHttpTask(4101);
        // The tag comes from the instanceTag given by the activity.
        task.setTag(this.tag);
        task.setUrl(getBaseUrl() + "?s=user/withdraw_list");
        HashMap<String, String> parentParams = new HashMap();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("page", page);
        params.put("limit", limit);
        String data = JsonUtils.toJson(params);
        parentParams.put("data", data);
        // verify is computed from the exact data string, so every parameter must be in place
        // before toJson runs.
        parentParams.put("verify", buildVerify(data, "1.0"));
        task.setRequestParams(parentParams);
        LogUtils.logError("test--WithDrawRecords","request="+parentParams);
        task.setCallback(httpCallback);
        OkHttpUtils.getInstance(this.context).post(task, new WithdrawRecordResultBuilder(this));
    }
}
