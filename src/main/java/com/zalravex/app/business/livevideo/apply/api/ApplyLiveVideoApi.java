/*
 * Sends the live-streaming requests to the BaseApi base URL: categories, anchor status, real-name
 * authentication, start and setup of a live, reconnecting, watching, last cover, reservation info,
 * detection and duration monitoring. Each method follows the same path. It creates an OKHttpTask
 * with its own task number, tags it and sets an "s=live/..." route. It then serialises its fields
 * into one JSON string under "data", adds a "verify" value from createVerify, attaches the
 * caller's listener and posts through the shared OkHttpUtils instance. Each post gets a result
 * builder from this package that decodes the reply into that endpoint's model. The class has no
 * fields of its own, so the calls do not depend on each other.
 */
package com.zalravex.app.business.livevideo.apply.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

import java.util.HashMap;

public class ApplyLiveVideoApi extends BaseApi {
    /**
     * The context is used to get the OkHttpUtils instance, and the tag is set on every task this
     * object posts.
     */
    public ApplyLiveVideoApi(Context context, String tag) {
        super(context, tag);
    }

    //获取直播分类 （1009）
    public void fetchLiveCategories(OKHttpCallback listener) {
        // Task number 1009 marks this request; each method here uses a different number from 1001
        // to 1011.
        OKHttpTask task = new OKHttpTask(1009);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=live/get_livecate_list");
        HashMap<String, String> request = new HashMap<>();
        // The category list takes no input, so "data" is the literal empty JSON object and no map
        // is serialised.
        request.put("data", "{}");
        String verify = createVerify("", "");
        request.put("verify", verify);
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(listener);
        // LiveCategoryResultBuilder decodes the body into a LiveCategoryResult.
        OkHttpUtils.getInstance(context).post(task, new LiveCategoryResultBuilder(this));
    }

    //检测是否主播是否可以直播
    public void fetchAnchorLiveStatus(String userId, OKHttpCallback listener) {
        // Asks whether the given user may go live; the reply is decoded into an AnchorsLiveResult.
        OKHttpTask task = new OKHttpTask(1001);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=live/get_anchorIs_live");
        HashMap<String, String> request = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        // The same json string goes into "data" and into createVerify, so the verify value is
        // derived from exactly the text sent.
        String json = JsonUtils.toJson(data);
        request.put("data", json);
        String verify = createVerify(json, "");
        request.put("verify", verify);
        task.setRequestParams(request);
        // The full parameter map, including verify, is written to the log before posting.
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(listener);
        OkHttpUtils.getInstance(context).post(task, new AnchorsLiveResultBuilder(this));
    }


    /**
     * 观看直播
     */
    public void lookLive(String liveId, LivesItem item, OKHttpCallback listener) {
        // Posts a watch request for a live; the reply becomes a SeeVideoResult.
        OKHttpTask task = new OKHttpTask(1008);
        task.setTag(tag);
        // The list item is kept on the task as its local object rather than sent in the request
        // parameters.
        task.setLocalObj(item);
        task.setUrl(getBaseUrl() + "?s=live/look_live");
        HashMap<String, String> request = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("", liveId);
        String json = JsonUtils.toJson(data);
        request.put("data", json);
        String verify = createVerify(json, "");
        request.put("verify", verify);
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(listener);
        OkHttpUtils.getInstance(context).post(task, new SeeVideoResultBuilder(this));
    }

    /**
     * 重新连接
     */
    public void anewConnection(String userId, String id, OKHttpCallback listener) {
        // Re-requests the connection for a user; ReconnectResultBuilder decodes the reply as a
        // StartLiveResult, the same model that setLiveStart receives.
        OKHttpTask task = new OKHttpTask(1010);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=live/anew_connection");
        HashMap<String, String> request = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("", id);
        String json = JsonUtils.toJson(data);
        request.put("data", json);
        String verify = createVerify(json, "");
        request.put("verify", verify);
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(listener);
        OkHttpUtils.getInstance(context).post(task, new ReconnectResultBuilder(this));
    }

    /**
     * 提交实名认证
     */
    public void submitAuthenticate(String userId, String realName, String idCard, String positiveCode, OKHttpCallback listener) {
        // Sends the real-name details under userId, realName, idCard and positive, with
        // positiveCode as the last value.
        OKHttpTask task = new OKHttpTask(1003);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=live/submit_authenticate");
        HashMap<String, String> request = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("realName", realName);
        data.put("idCard", idCard);
        data.put("positive", positiveCode);
        String json = JsonUtils.toJson(data);
        request.put("data", json);
        String verify = createVerify(json, "");
        request.put("verify", verify);
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(listener);
        // The reply decodes to the generic CommonDataResult.
        OkHttpUtils.getInstance(context).post(task, new AuthenticateResultBuilder(this));
    }


    /**
     * Sends the start-live request with the location. Before posting, it copies the user, live id
     * and location into an AnchorRoomInfo that is kept on the task as its local object and is not
     * part of the request parameters.
     */
    public void setLiveStart(String userId,
                             String liveId,
                             String longitude,
                             String latitude,
                             String address,
                             OKHttpCallback listener) {
        final OKHttpTask task = new OKHttpTask(1004);
        AnchorRoomInfo info = new AnchorRoomInfo();
        info.setUserId(userId);
        info.setId(liveId);
        info.setLongitude(longitude);
        info.setLatitude(latitude);
        info.setAddress(address);
        task.setLocalObj(info);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=live/set_start_live");
        HashMap<String, String> request = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("longitude", longitude);
        data.put("latitude", latitude);
        data.put("address", address);
        data.put("", liveId);
        String json = JsonUtils.toJson(data);
        request.put("data", json);
        String verify = createVerify(json, "");
        request.put("verify", verify);
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(listener);
        // StartLiveResultBuilder rewrites an empty-string "data" to an empty object before
        // decoding.
        OkHttpUtils.getInstance(context).post(task, new StartLiveResultBuilder(this));
    }

    /**
     * 直播开始
     */
    public void startLive(String userId,
                          String liveId,
                          String longitude,
                          String latitude,
                          String address,
                          String reserveTime,
                          String isReserve,
                          String liveCate,
                          String liveTitle,
                          String code,
                          OKHttpCallback listener) {
        // Sends the full live setup with location, category, title and cover; the reply becomes a
        // SetLiveInfoResult.
        OKHttpTask task = new OKHttpTask(1005);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=live/start_live");
        HashMap<String, String> request = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("longitude", longitude);
        data.put("latitude", latitude);
        data.put("address", address);
        data.put("liveId", liveId);
        // reserveTime is sent only when isReserve is "1". With any other value, or null, the key
        // is left out, while isReserve itself is always sent. Comparing from the literal keeps a
        // null isReserve from throwing.
        if ("1".equals(isReserve)) {
            data.put("reserveTime", reserveTime);
        }
        data.put("isReserve", isReserve);
        data.put("liveCate", liveCate);
        data.put("title", liveTitle);
        // The code argument is sent under the key "cover", as liveTitle is under "title".
        data.put("cover", code);
        String json = JsonUtils.toJson(data);
        request.put("data", json);
        String verify = createVerify(json, "");
        request.put("verify", verify);
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(listener);
        OkHttpUtils.getInstance(context).post(task, new SetLiveInfoResultBuilder(this));
    }


    /**
     * 获取上次直播房间封面
     */
    public void fetchLastLiveCover(String userId, OKHttpCallback listener) {
        // Fetches the cover of the user's last live room, decoded into a LastCoverResult.
        OKHttpTask task = new OKHttpTask(1002);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=live/get_last_liveroom_cover");
        HashMap<String, String> request = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        String json = JsonUtils.toJson(data);
        request.put("data", json);
        String verify = createVerify(json, "");
        request.put("verify", verify);
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(listener);
        OkHttpUtils.getInstance(context).post(task, new LastCoverResultBuilder(this));
    }

    /**
     * 获取是否预约直播的信息
     */
    public void fetchReserveLiveInfo(String liveId, String userId, OKHttpCallback listener) {
        // Asks for the reservation info; ApplyInfoResultBuilder turns an empty "data" array into
        // an empty object before decoding.
        OKHttpTask task = new OKHttpTask(1006);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=live/get_is_reserve_live_info");
        HashMap<String, String> request = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("", liveId);
        data.put("userId", userId);
        String json = JsonUtils.toJson(data);
        request.put("data", json);
        String verify = createVerify(json, "");
        request.put("verify", verify);
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(listener);
        OkHttpUtils.getInstance(context).post(task, new ApplyInfoResultBuilder(this));
    }

    /**
     * 检测直播
     */
    public void detectLive(String userId, OKHttpCallback listener) {
        // Runs the detection check for the user; the reply becomes a LiveDetectResult.
        OKHttpTask task = new OKHttpTask(1007);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=live/detection");
        HashMap<String, String> request = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        String json = JsonUtils.toJson(data);
        request.put("data", json);
        String verify = createVerify(json, "");
        request.put("verify", verify);
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(listener);
        OkHttpUtils.getInstance(context).post(task, new LiveDetectResultBuilder(this));
    }

    /**
     * 监测直播时长
     */
    public void monitorLiveTime(String userId, String liveId, OKHttpCallback listener) {
        // Posts to the monitor_live_time route for the user and live; the reply decodes to
        // CommonDataResult.
        OKHttpTask task = new OKHttpTask(1011);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=live/monitor_live_time");
        HashMap<String, String> request = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("", liveId);
        data.put("userId", userId);
        String json = JsonUtils.toJson(data);
        request.put("data", json);
        String verify = createVerify(json, "");
        request.put("verify", verify);
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(listener);
        OkHttpUtils.getInstance(context).post(task, new MonitorTimeResultBuilder(this));
    }
}
