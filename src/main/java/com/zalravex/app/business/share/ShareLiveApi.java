/*
 * Builds two POST requests to the base URL, each choosing its route through the "s" query
 * parameter. Each request turns a small map into JSON, sends it as "data" with a "verify" value
 * computed from that same JSON string, and tags the task with the instance tag. Task ids 4801 and
 * 4802 let callers tell the responses apart, and each request gets its own result builder for
 * parsing.
 */
package com.zalravex.app.business.share;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class ShareLiveApi extends BaseApi {

    public ShareLiveApi(Context ctx, String tag) {
        super(ctx, tag);
    }

    public void requestPasteBoardSearch(String userId, String boarId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(4801);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=home/paste_board_seaer");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("", userId);
        data.put("type", boarId);
        String json = JsonUtils.toJson(data);
        params.put("data", json);
        // The verify value is computed over the exact serialized string that is sent, so the data
        // map must not be changed after toJson.
        params.put("verify", createVerify(json, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        // The reply is parsed by ShareClipResultBuilder into ShareClipData.
        OkHttpUtils.getInstance(context).post(task, new ShareClipResultBuilder());
    }
    public void requestReserveStatus(String userId,String channel, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(4802);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=live/get_reserve_is_start");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("", userId);
        data.put("userId", channel);
        String json = JsonUtils.toJson(data);
        params.put("data", json);
        params.put("verify", createVerify(json, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        // The reply is parsed by LiveStatusResultBuilder into AppointLiveStatusResult.
        OkHttpUtils.getInstance(context).post(task, new LiveStatusResultBuilder());
    }
}
