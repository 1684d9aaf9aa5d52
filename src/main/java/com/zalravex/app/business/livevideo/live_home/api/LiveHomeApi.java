/*
 * Client for the live-home server endpoints. Each public method builds an OKHttpTask with its own
 * fixed numeric id, the instance tag and a "?s=live/..." route on the base URL. It serialises its
 * arguments to JSON as the "data" parameter and adds a "verify" parameter that buildVerify derives
 * from that JSON. It then attaches the caller's callback and posts the task through OkHttpUtils
 * with a result builder for the matching model. Methods return nothing, so results reach the
 * caller through the callback. Some methods also attach a page, banner type or item to the task as
 * a local object.
 */
package com.zalravex.app.business.livevideo.live_home.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;
import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;

import java.util.HashMap;
import java.util.Map;

public class LiveHomeApi extends BaseApi {

    public LiveHomeApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 直播列表
     */
    public void getLiveList(String userId, String cateId, int page, String limit, OKHttpCallback callback) {
        // Ids run from 1401 to 1407, one per method in this class, and no two methods share one.
        OKHttpTask task = new OKHttpTask(1401);
        task.setTag(tag);
        // The int page is kept on the task as a number, while the server receives it as a string
        // inside the JSON.
        task.setLocalObj(page);
        task.setUrl(getBaseUrl() + "?s=live/get_live_list");
        HashMap<String, String> request = new HashMap<>();
        Map<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("cateId", cateId);
        // The data map holds only strings, so page + "" turns the int into its decimal text; page
        // 2 is sent as "2".
        data.put("page", page + "");
        data.put("limit", limit);
        String datas = JsonUtils.toJson(data);
        request.put("data", datas);
        // buildVerify receives the exact string sent as "data", so the two parameters always
        // describe identical text; building the JSON again here could produce a different string.
        request.put("verify", buildVerify(datas, ""));
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(callback);
        // LiveListResultBuilder decodes the reply into LivesListResult, the same model that
        // RoundListResultBuilder produces.
        OkHttpUtils.getInstance(context).post(task, new LiveListResultBuilder(this));
    }

    /**
     * 热门直播列表
     */
    public void getHotList(String userId, int page, String limit, OKHttpCallback callback) {
        // Same shape as getLiveList but without cateId; the reply is parsed by
        // HotLiveResultBuilder into HotLiveResult.
        OKHttpTask task = new OKHttpTask(1402);
        task.setTag(tag);
        task.setLocalObj(page);
        task.setUrl(getBaseUrl() + "?s=live/get_hot_list");
        HashMap<String, String> request = new HashMap<>();
        Map<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("page", page + "");
        data.put("limit", limit);
        String datas = JsonUtils.toJson(data);
        request.put("data", datas);
        request.put("verify", buildVerify(datas, ""));
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new HotLiveResultBuilder(this));
    }

    /**
     * 关注列表
     */
    public void getFollowList(String userId, int page, String limit, OKHttpCallback callback) {
        // Same fields as getHotList, sent to the follow-list route and parsed into FollowResult.
        OKHttpTask task = new OKHttpTask(1403);
        task.setTag(tag);
        task.setLocalObj(page);
        task.setUrl(getBaseUrl() + "?s=live/get_follow_list");
        HashMap<String, String> request = new HashMap<>();
        Map<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("page", page + "");
        data.put("limit", limit);
        String datas = JsonUtils.toJson(data);
        request.put("data", datas);
        request.put("verify", buildVerify(datas, ""));
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new FollowListResultBuilder(this));
    }

    /**
     * 附近直播列表
     */

    public void getRoundList(String userId, String myLat, String myLng, OKHttpCallback callback) {
        // Sends the caller's latitude and longitude as strings with no paging fields, and sets no
        // local object on the task.
        OKHttpTask task = new OKHttpTask(1404);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=live/get_round_list");
        HashMap<String, String> request = new HashMap<>();
        Map<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("myLat", myLat);
        data.put("myLng", myLng);
        String datas = JsonUtils.toJson(data);
        request.put("data", datas);
        request.put("verify", buildVerify(datas, ""));
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(callback);
        // Nearby lives share the LivesListResult model with the main live list.
        OkHttpUtils.getInstance(context).post(task, new RoundListResultBuilder(this));
    }

    /**
     * 直播广告图
     */
    public void getLiveBanner(String type, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(1405);
        task.setTag(tag);
        // The banner type itself is attached as the local object here, instead of a page.
        task.setLocalObj(type);
        task.setUrl(getBaseUrl() + "?s=live/get_live_banner");
        HashMap<String, String> request = new HashMap<>();
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        String datas = JsonUtils.toJson(data);
        request.put("data", datas);
        request.put("verify", buildVerify(datas, ""));
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new LiveBannerResultBuilder(this));
    }

    /**
     * 预约列表
     */
    public void getReserveLiveList(String userId, String page, String limit, OKHttpCallback callback) {
        // Here page already arrives as a String and goes into the JSON unchanged, and no local
        // object is attached.
        OKHttpTask task = new OKHttpTask(1406);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=live/get_reserve_live_list");
        HashMap<String, String> request = new HashMap<>();
        Map<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("page", page);
        data.put("limit", limit);
        String datas = JsonUtils.toJson(data);
        request.put("data", datas);
        request.put("verify", buildVerify(datas, ""));
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(callback);
        // AppointListResultBuilder rewrites an empty data array as an object before parsing.
        OkHttpUtils.getInstance(context).post(task, new AppointListResultBuilder(this));
    }

    /**
     * 查询预约直播的接口
     */
    public void checkReserveStatus(String liveId, AppointLiveItem item, String userId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(1407);
        task.setTag(tag);
        // Both the item and liveId are attached to the task, the item as the local object and
        // liveId as obj1.
        task.setLocalObj(item);
        task.setObj1(liveId);
        task.setUrl(getBaseUrl() + "?s=live/get_reserve_is_start");
        HashMap<String, String> request = new HashMap<>();
        Map<String, String> data = new HashMap<>();
        data.put("", liveId);
        data.put("userId", userId);
        String datas = JsonUtils.toJson(data);
        request.put("data", datas);
        request.put("verify", buildVerify(datas, ""));
        task.setRequestParams(request);
        LogUtils.logError("ApplyLiveVideoApi", "request=" + request);
        task.setCallback(callback);
        // The reply is parsed by AppointStatusResultBuilder into AppointLiveStatusResult.
        OkHttpUtils.getInstance(context).post(task, new AppointStatusResultBuilder(this));
    }
}
