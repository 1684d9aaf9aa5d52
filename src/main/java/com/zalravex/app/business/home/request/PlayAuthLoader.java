/*
 * Fetches the play credentials for a small video as task 3789, posting the videoId to the play
 * auth action. The response is parsed into SmallVideoInfoResult for the callback.
 */
package com.zalravex.app.business.home.request;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;
import com.zalravex.app.model.home.SmallVideoInfoResult;

import java.util.HashMap;

/**
 * 获取小视频的播放凭证(3789)
 */
public class PlayAuthLoader extends BaseApi {

    public PlayAuthLoader(Context ctx, String tag) {
        super(ctx, tag);
    }

    public void loadPlayAuth(String videoId, OKHttpCallback callback) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("videoId", videoId);
        // Only the videoId is sent; no user id is part of this request.
        post(3789, "material/video_play_auth", dataMap, SmallVideoInfoResult.class, callback);
    }

    /**
     * Shared request builder: the URL is the base URL with the action in "?s=", and the map is
     * JSON-encoded once into "data" with a matching "verify" from createVerify. The constructor's
     * tag goes on the task, and the response body is parsed into resultClass.
     */
    private void post(int id, String action, HashMap<String, String> dataMap, final Class<?> resultClass,
                      OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(id);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=" + action);
        HashMap<String, String> params = new HashMap<String, String>();
        String data = JsonUtils.toJson(dataMap);
        params.put("data", data);
        params.put("verify", createVerify(data, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new OKHttpResultBuilder() {
            @Override
            public Object createResultObject(String s) {
                return JsonUtils.fromJson(s, resultClass);
            }
        });
    }
}
