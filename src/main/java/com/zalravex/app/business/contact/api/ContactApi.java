/*
 * Builds and posts the friend and contact requests: friend lists, notices, personal details,
 * friend requests, search by mobile, activity feeds and the HX registration. Every method takes
 * the same steps: create an OKHttpTask with its own integer id, give it the tag passed to the
 * constructor, put string parameters into a data map, serialize the map to JSON, get a verify
 * value from buildVerify(json, "1.0"), and post the task with a result builder that matches the
 * response shape. Paged calls, and the two calls that target another user, attach the page number
 * or the target id to the task through setLocalObj.
 */
package com.zalravex.app.business.contact.api;

import android.content.Context;
import android.text.TextUtils;

import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.base.util.JsonUtils;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class ContactApi extends BaseApi {

    public ContactApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 获取好友列表
     *
     * @param userId
     * @param isForce 强制更新
     * @param page
     * @param limit
     * @param callback
     */
    public void fetchFriendList(String userId, int isForce, int page, int limit, OKHttpCallback callback) {
        // Task id 306 is distinct from the ids the other methods here use (301 to 313).
        OKHttpTask task = new OKHttpTask(306);
        task.setTag(tag);
        // The requested page travels with the task as its local object and is not read from the
        // response.
        task.setLocalObj(page);
        task.setUrl(getBaseUrl() + "?s=friends/lists");
        HashMap<String, String> requestMap = new HashMap<String, String>();

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        // Every value is sent as a string, so isForce 1 appears in the JSON as "1".
        dataMap.put("isForce", "" + isForce);
        dataMap.put("page", "" + page);
        dataMap.put("limit", "" + limit);
        String json = JsonUtils.toJson(dataMap);

        requestMap.put("data", json);
        // buildVerify receives the same JSON string that is sent as "data", so any change to the
        // payload must be made before both values are built.
        requestMap.put("verify", buildVerify(json, "1.0"));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new ContactFriendListResultBuilder(this));
    }

    /**
     * 我的好友
     *
     * @param userId
     * @param page
     * @param limit
     * @param callback
     */
    public void fetchFriends(String userId, int page, int limit, OKHttpCallback callback) {
        // Task id 303; the response goes to FriendListResultBuilder, which parses the body as is,
        // while fetchFriendList uses ContactFriendListResultBuilder, which first rewrites an empty
        // data array.
        OKHttpTask task = new OKHttpTask(303);
        task.setTag(tag);
        task.setLocalObj(page);
        task.setUrl(getBaseUrl() + "?s=friends/friends_list");
        HashMap<String, String> requestMap = new HashMap<String, String>();

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("page", "" + page);
        dataMap.put("limit", "" + limit);
        String json = JsonUtils.toJson(dataMap);

        requestMap.put("data", json);
        requestMap.put("verify", buildVerify(json, "1.0"));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new FriendListResultBuilder(this));
    }

    /**
     * 检测是否有新的通知
     *
     * @param userId
     * @param callback
     */
    public void fetchNewNotices(String userId, OKHttpCallback callback) {
        // The request carries only the user id and has no page or local object;
        // NewNoticeResultBuilder rewrites empty apply and content arrays before parsing.
        OKHttpTask task = new OKHttpTask(310);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=contacts/new_notice");
        HashMap<String, String> requestMap = new HashMap<String, String>();

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        String json = JsonUtils.toJson(dataMap);

        requestMap.put("data", json);
        requestMap.put("verify", buildVerify(json, "1.0"));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new NewNoticeResultBuilder(this));
    }

    /**
     * 查看个人详情
     *
     * @param userId
     * @param selectId
     * @param callback
     */
    public void fetchPersonalDetails(String userId, String selectId, OKHttpCallback callback) {
        // Both ids are sent as given, and the response is parsed into a FriendInfoDataResult.
        OKHttpTask task = new OKHttpTask(301);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=user/personal_details");
        HashMap<String, String> requestMap = new HashMap<String, String>();

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("selectId", selectId);
        String json = JsonUtils.toJson(dataMap);

        requestMap.put("data", json);
        requestMap.put("verify", buildVerify(json, "1.0"));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new FriendInfoResultBuilder(this));
    }

    /**
     * 添加好友
     *
     * @param userId
     * @param selectId
     * @param des
     * @param callback
     */
    public void addFriend(String userId, String selectId, String des, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(302);
        task.setTag(tag);
        // Here the local object is the target user id, not a page number.
        task.setLocalObj(selectId);
        task.setUrl(getBaseUrl() + "?s=friends/add_friend");
        HashMap<String, String> requestMap = new HashMap<String, String>();

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("friendId", selectId);
        // A null or empty description is sent as "", so the payload always holds a description
        // string.
        dataMap.put("description", TextUtils.isEmpty(des) ? "" : des);
        String json = JsonUtils.toJson(dataMap);

        requestMap.put("data", json);
        requestMap.put("verify", buildVerify(json, "1.0"));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new AddFriendResultBuilder(this));
    }

    public void searchUserByMobile(String mobile, OKHttpCallback callback) {
        // Sends only the mobile number with no user id; SearchUserResultBuilder rewrites an empty
        // data array or an empty data string to an object before parsing.
        OKHttpTask task = new OKHttpTask(311);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=user/search_user_by_mobile");
        HashMap<String, String> requestMap = new HashMap<String, String>();

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("mobile", mobile);
        String json = JsonUtils.toJson(dataMap);

        requestMap.put("data", json);
        requestMap.put("verify", buildVerify(json, "1.0"));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new SearchUserResultBuilder(this));
    }

    public void checkApplyFriend(String userId, String selectId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(304);
        task.setTag(tag);
        // As in addFriend, the target id is attached to the task as its local object.
        task.setLocalObj(selectId);
        task.setUrl(getBaseUrl() + "?s=friends/check_apply_friend");
        HashMap<String, String> requestMap = new HashMap<String, String>();

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("friendId", selectId);
        String json = JsonUtils.toJson(dataMap);

        requestMap.put("data", json);
        requestMap.put("verify", buildVerify(json, "1.0"));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new CheckApplyResultBuilder(this));
    }

    /**
     * Sends selectId under the key "friendId" and no user id. The response is parsed into
     * UserDynamicResult, the same model fetchFriendsDynamic uses, through a separate builder.
     */
    public void fetchUserDynamic(String selectId, int page, int limit, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(307);
        task.setTag(tag);
        task.setLocalObj(page);
        task.setUrl(getBaseUrl() + "?s=user/dynamic");
        HashMap<String, String> requestMap = new HashMap<String, String>();

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("friendId", selectId);
        dataMap.put("page", "" + page);
        dataMap.put("limit", "" + limit);
        String json = JsonUtils.toJson(dataMap);

        requestMap.put("data", json);
        requestMap.put("verify", buildVerify(json, "1.0"));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new UserDynamicResultBuilder(this));
    }

    public void fetchFriendsDynamic(String userId, int page, int limit, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(308);
        task.setTag(tag);
        task.setLocalObj(page);
        task.setUrl(getBaseUrl() + "?s=friends/friends_dynamic");
        HashMap<String, String> requestMap = new HashMap<String, String>();

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("page", "" + page);
        dataMap.put("limit", "" + limit);
        String json = JsonUtils.toJson(dataMap);

        requestMap.put("data", json);
        requestMap.put("verify", buildVerify(json, "1.0"));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new FriendDynamicResultBuilder(this));
    }

    public void registerHX(String userId, String friendId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(312);
        // A null or empty userId keeps task id 312, and any non-empty userId switches to 313, so
        // the two cases post with different ids to the same endpoint.
        if (!TextUtils.isEmpty(userId)) {
            // Replacing the first task loses nothing, because no tag, url or parameter has been
            // set on it yet.
            task = new OKHttpTask(313);
        }
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=friends/register_hx");
        HashMap<String, String> requestMap = new HashMap<String, String>();

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("friendId", friendId);
        String json = JsonUtils.toJson(dataMap);

        requestMap.put("data", json);
        requestMap.put("verify", buildVerify(json, "1.0"));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new RegisterHXResultBuilder(this));
    }

    public void fetchUserNotices(String userId, int page, int limit, OKHttpCallback callback) {
        // Task id 309; the page is attached as the local object, and the response is parsed into a
        // UserNoticeResult.
        OKHttpTask task = new OKHttpTask(309);
        task.setTag(tag);
        task.setLocalObj(page);
        task.setUrl(getBaseUrl() + "?s=contacts/user_notice");
        HashMap<String, String> requestMap = new HashMap<String, String>();

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("page", "" + page);
        dataMap.put("limit", "" + limit);
        String json = JsonUtils.toJson(dataMap);

        requestMap.put("data", json);
        requestMap.put("verify", buildVerify(json, "1.0"));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new UserNoticeResultBuilder(this));
    }
}
