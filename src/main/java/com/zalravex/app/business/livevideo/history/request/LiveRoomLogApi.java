/*
 * Sends paged POST requests for a user's live-room history and for the log info under a given id.
 * Both methods put their parameters into a JSON string sent as the data field and derive a verify
 * field from that same string. Each then hands the task, with the caller's callback attached, to
 * the shared OkHttp helper, together with a builder that parses the reply.
 */
package com.zalravex.app.business.livevideo.history.request;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class LiveRoomLogApi extends BaseApi {

    public LiveRoomLogApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 用户直播间历史
     */
    public void getLiveRoomLog(String userId, int page, int pageSize, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(1201);
        task.setTag(tag);
        task.setLocalObj(page);
        task.setUrl(getBaseUrl() + "?s=live/Live_room_log");

        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId",userId);
        map.put("page",page + "");
        map.put("limit",pageSize + "");
        // Page and limit go into the JSON as strings: page 2 with pageSize 20 gives "page":"2" and
        // "limit":"20".
        String dataStr = JsonUtils.toJson(map);

        params.put("data", dataStr);
        // The verify value is built from the exact dataStr sent in data, so both must come from
        // this one serialization.
        params.put("verify", createVerify(dataStr, ""));

        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new LiveHistoryResultBuilder(this));
    }

    public void getLiveRoomLogInfo(String userId,String id,int page, int pageSize, OKHttpCallback callback){
        OKHttpTask task = new OKHttpTask(1202);
        task.setTag(tag);
        task.setLocalObj(page);
        task.setUrl(getBaseUrl() + "?s=live/live_room_log_info");

        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId",userId);
        map.put("", id);
        map.put("page",page + "");
        map.put("limit",pageSize + "");
        String dataStr = JsonUtils.toJson(map);

        params.put("data", dataStr);
        params.put("verify", createVerify(dataStr, ""));

        task.setRequestParams(params);
        task.setCallback(callback);
        // Unlike getLiveRoomLog, this reply is parsed as a GiftResult rather than a
        // LiveHistoryResult.
        OkHttpUtils.getInstance(context).post(task, new GiftResultBuilder(this));
    }
}
