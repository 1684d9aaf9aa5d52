/*
 * Posts a paged account-log query for one user to the user/account_log endpoint under task id
 * 4001. The four arguments become a JSON object sent as the "data" form field, next to a "verify"
 * value that the inherited createVerify derives from that same JSON. AccountLogResultBuilder
 * parses the response before it reaches the caller's callback.
 */
package com.zalravex.app.business.my_wallet.financial_detail.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class AccountLogApi extends BaseApi {

    public AccountLogApi(Context context, String tag) {
        super(context, tag);
    }

    public void requestAccountLog(String userId, String page, String limit, String type, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(4001);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=user/account_log");
        HashMap<String, String> requestParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId",userId);
        params.put("page",page);
        params.put("limit",limit);
        params.put("type",type);
        String data = JsonUtils.toJson(params);
        requestParams.put("data", data);
        // verify is computed over the exact string sent as data, so both fields must come from the
        // same JSON text.
        requestParams.put("verify", createVerify(data, ""));
        task.setRequestParams(requestParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new AccountLogResultBuilder(this));
    }

}
