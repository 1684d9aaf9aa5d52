/*
 * Wraps two POST calls against the base URL, each an OKHttpTask with its own task id and carrying
 * the caller's tag and callback. Both send a form with a JSON "data" field and a "verify" value
 * from createVerify. getRankCount sends an empty JSON object and has replies parsed into
 * UpgradeData. joinUpgradeRank sends the user and level ids and has replies parsed into
 * UpgradeOrderData.
 */
package com.zalravex.app.business.upgrade_center.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class UpgradeApi extends BaseApi {

    public UpgradeApi(Context context, String tag) {
        super(context, tag);
    }

    public void getRankCount(OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(5701);
        task.setTag(this.tag);
        task.setUrl(getBaseUrl() + "?s=join/rank_count");

        HashMap<String, String> requestParams = new HashMap<>();
        String jsonStr = "{}";
        requestParams.put("data", jsonStr);
        // The verify value is computed over empty text, not over the "{}" sent as data.
        requestParams.put("verify", createVerify("", ""));
        task.setRequestParams(requestParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(this.context).post(task, new UpgradeDataParser(this));
    }

    public void joinUpgradeRank(String userId, String levelId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(5702);
        task.setTag(this.tag);
        task.setUrl(getBaseUrl() + "?s=join/add");
        HashMap<String, String> requestParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The level id travels under the key rankId.
        params.put("rankId", levelId);
        String jsonStr = JsonUtils.toJson(params);
        requestParams.put("data", jsonStr);
        // Unlike the rank-count call, the verify value here is computed over the exact JSON sent
        // as data.
        requestParams.put("verify", createVerify(jsonStr, ""));
        task.setRequestParams(requestParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(this.context).post(task, new UpgradeOrderDataParser(this));
    }
}
