/*
 * Sends three notice-related POST requests to the app's base URL, each choosing a server route
 * through the "s" query parameter. Every method puts its arguments in a map and serializes that
 * map to JSON as the "data" form field. It adds a "verify" field built from the same JSON by
 * createVerify, then passes the task and the caller's callback to OkHttpUtils. A parser goes with
 * each task and turns the response text into a result object. Each task has its own numeric id
 * (3701 to 3703), so a shared callback can tell which request finished.
 */
package com.zalravex.app.business.message_center.notice;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class NoticeApi extends BaseApi {

    /**
     * The tag given here is set on every task this class creates, so the requests can be grouped
     * by it.
     */
    public NoticeApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 获取用户通知
     * ?s=contacts/user_notice
     * userId
     */
    public void fetchUserNotice(String userId, OKHttpCallback httpCallback) {
        final OKHttpTask httpTask = new OKHttpTask(3701);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=contacts/user_notice");
        HashMap<String, String> params = new HashMap<>();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        // This one string is used for both the data field and the verify input, so verify is
        // computed over exactly the text that is sent.
        String data = JsonUtils.toJson(hashMap);

        params.put("data", data);
        params.put("verify", createVerify(data, ""));
        httpTask.setRequestParams(params);
        httpTask.setCallback(httpCallback);
        OkHttpUtils.getInstance(context).post(httpTask, new UserNoticeParser(this));
    }

    /**
     * 请求消息列表
     * ?s=contacts/notice_lists
     * userId,msgType,page,limit
     */
    public void fetchNoticeList(String userId, String msgType, int page, int limit, OKHttpCallback httpCallback) {
        final OKHttpTask httpTask = new OKHttpTask(3702);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=contacts/notice_lists");
        HashMap<String, String> params = new HashMap<>();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("msgType", msgType);
        // The server receives page and limit as strings: page 2 and limit 20 go out as "2" and
        // "20".
        hashMap.put("page", "" + page);
        hashMap.put("limit", "" + limit);
        String data = JsonUtils.toJson(hashMap);

        params.put("data", data);
        params.put("verify", createVerify(data, ""));
        httpTask.setRequestParams(params);
        httpTask.setCallback(httpCallback);
        OkHttpUtils.getInstance(context).post(httpTask, new NoticeListParser(this));
    }

    /**
     * 设置官方公告加密
     * ?s=user/set_official_encrypt
     * userId
     */
    public void fetchOfficialEncrypt(String userId, OKHttpCallback httpCallback) {
        final OKHttpTask httpTask = new OKHttpTask(3703);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=user/set_official_encrypt");
        HashMap<String, String> params = new HashMap<>();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        String data = JsonUtils.toJson(hashMap);

        params.put("data", data);
        params.put("verify", createVerify(data, ""));
        httpTask.setRequestParams(params);
        httpTask.setCallback(httpCallback);
        // The response is parsed into a MessageListResult, the same type the notice list uses.
        OkHttpUtils.getInstance(context).post(httpTask, new OfficialEncryptParser(this));
    }
}
