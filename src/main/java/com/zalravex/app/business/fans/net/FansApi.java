/*
 * Sends the fans feature's requests to the server. Each method builds one OKHttpTask and hands it
 * to OkHttpUtils. Most methods put their arguments in a map and serialise it with JsonUtils into a
 * "data" field. They add a "verify" value from createVerify over that same string. They also pass
 * a parser that turns the response body into a result object for the caller's callback. The URL is
 * the base URL plus an "s" query naming the action. Every task carries the tag field; downloadFile
 * alone uses GET and takes no parser.
 */
package com.zalravex.app.business.fans.net;

import android.content.Context;
import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.FileCallBack;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

/**
 * Function:fans向外提供获取网络接口
 *
 */

public class FansApi extends BaseApi {

    /**
     * Context and user id go to BaseApi, the superclass that provides context, tag, getBaseUrl and
     * createVerify to these methods.
     */
    public FansApi(Context context, String userId) {
        super(context, userId);
    }

    /**
     * 获取筛选条件
     *
     * @param callback
     */
    public void getSearchCondition(OKHttpCallback callback) {
        // Takes no arguments: the body is the literal "{}", and verify is built from empty
        // strings.
        OKHttpTask task = new OKHttpTask(406);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=fans/get_search_condition");

        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("data", "{}");
        postParams.put("verify", createVerify("", ""));
        task.setRequestParams(postParams);
        task.setCallback(callback);
        // The parser builds the result object from the response body, and the callback set above
        // receives the outcome.
        OkHttpUtils.getInstance(context).post(task, new FilterConditionResultBuilder(this));
    }

    /**
     * 获取我自动添加的微信群列表
     *
     * @param userId
     * @param page
     * @param limit
     * @param callback
     */
    public void getMyAutoAddGroups(String userId, int page, int limit, OKHttpCallback callback) {

        OKHttpTask task = new OKHttpTask(419);
        task.setTag(tag);
        // The page is also stored on the task itself, apart from the posted body.
        task.setLocalObj(page);
        task.setUrl(getBaseUrl() + "?s=fans/get_my_auto_add_fans_group_lists");

        HashMap<String, String> postParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Numbers are sent as strings, so page 2 and limit 20 become "2" and "20" in the JSON.
        params.put("page", page + "");
        params.put("limit", limit + "");
        String data = JsonUtils.toJson(params);
        postParams.put("data", data);
        // verify is computed from the exact data string being posted. Data must not be rebuilt
        // after this line, or the two would no longer match.
        postParams.put("verify", createVerify(data, ""));
        task.setRequestParams(postParams);
        task.setCallback(callback);
        // MyGroupListParser turns the reply into a MyGroupListResult without rewriting it.
        OkHttpUtils.getInstance(context).post(task, new MyGroupListParser(this));
    }

    /**
     * 更新被加状态
     *
     * @param userId
     * @param status
     * @param callback
     */
    public void changeBeAddStatus(String userId, int status, OKHttpCallback callback) {

        OKHttpTask task = new OKHttpTask(405);
        task.setTag(tag);
        // The requested status is kept on the task as well as in the body. For example, status 1
        // is sent as "1".
        task.setLocalObj(status);
        task.setUrl(getBaseUrl() + "?s=fans/change_be_add_status");

        HashMap<String, String> postParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("status", status + "");
        String data = JsonUtils.toJson(params);
        postParams.put("data", data);
        postParams.put("verify", createVerify(data, ""));
        task.setRequestParams(postParams);
        task.setCallback(callback);
        // CommonResultBuilder parses the reply.
        OkHttpUtils.getInstance(context).post(task, new CommonResultBuilder(this));
    }

    /**
     * 下载文件
     *
     * @param url      下载地址
     * @param callback
     */
    public void downloadFile(String url, FileCallBack callback) {
        OKHttpTask task = new OKHttpTask(413);
        task.setTag(tag);
        // A null callback is allowed here. The destination folder and file name are copied onto
        // the task only when a callback exists.
        if (callback != null) {
            task.setObj1(callback.getDestFileDir());
            task.setObj2(callback.getDestFileName());
        }
        task.setUrl(url);
        task.setCallback(callback);
        // Uses the application context instead of this object's context. The URL is fetched as
        // given, with no base URL, body or verify.
        OkHttpUtils.getInstance(SocietyApplication.getAppContext()).downloadFileGET(task);
    }

    /**
     * 获取今日top信息
     *
     * @param userId   用户id
     * @param callback
     */
    public void getTodayTopInfo(String userId, OKHttpCallback callback) {
        // Sends only the user id. FansRankResultBuilder parses the reply.
        OKHttpTask task = new OKHttpTask(403);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=fans/today_top_info");

        HashMap<String, String> postParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String data = JsonUtils.toJson(params);
        postParams.put("data", data);
        postParams.put("verify", createVerify(data, ""));
        task.setRequestParams(postParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new FansRankResultBuilder(this));
    }

    /**
     * 获取自动添加的微信群列表
     *
     * @param userId
     * @param cateId
     * @param page
     * @param limit
     * @param topId
     * @param callback
     */
    public void getAutoAddGroups(String userId, String cateId, int page, int limit, String topId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(410);
        task.setTag(tag);
        // The page and the category id are both kept on the task as well as in the body.
        task.setLocalObj(page);
        task.setObj1(cateId);
        task.setUrl(getBaseUrl() + "?s=fans/get_auto_add_fans_group_lists");

        HashMap<String, String> postParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("cateId", cateId);
        params.put("page", page + "");
        params.put("limit", limit + "");
        // topId is sent only when non-empty, so null and "" both leave the key out.
        if (!TextUtils.isEmpty(topId)) {
            params.put("topId", topId);
        }
        String data = JsonUtils.toJson(params);
        postParams.put("data", data);
        postParams.put("verify", createVerify(data, ""));
        task.setRequestParams(postParams);
        task.setCallback(callback);
        // GroupListParser turns an empty-string list into an empty array before parsing.
        OkHttpUtils.getInstance(context).post(task, new GroupListParser(this));
    }

    /**
     * 更新粉丝信息
     *
     * @param userId      用户id
     * @param name        用户名称
     * @param sex         用户性别
     * @param gbCode      省
     * @param consumeType 消费方式
     * @param avatarUrl   头图
     * @param callback
     */
    public void updateFansDetails(String userId, String name, int sex, String gbCode, String consumeType, final String avatarUrl, OKHttpCallback callback) {
        // With an empty or null user id, nothing is sent and the callback is never called.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        OKHttpTask task = new OKHttpTask(402);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=fans/update_fans_details");

        HashMap<String, String> postParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("userName", name);
        params.put("avatar", avatarUrl);
        // Sex is sent as a string, so 1 becomes "1". Name, avatar, gbCode and consumeType are put
        // even when null.
        params.put("sex", sex + "");
        params.put("gbCode", gbCode);
        params.put("consumeType", consumeType);
        String data = JsonUtils.toJson(params);
        postParams.put("data", data);
        postParams.put("verify", createVerify(data, ""));
        task.setRequestParams(postParams);
        task.setCallback(callback);
        // SimpleCommonDataParser parses the reply into a CommonDataResult.
        OkHttpUtils.getInstance(context).post(task, new SimpleCommonDataParser(this));
    }


    /**
     * 删除我自动加入的微信群记录
     *
     * @param userId
     * @param groupLogId
     * @param callback
     */
    public void deleteMyAutoAddGroupLog(String userId, String groupLogId, OKHttpCallback callback) {

        // Posts the user id and the record id. CommonDataParser parses the reply into a
        // CommonDataResult.
        OKHttpTask task = new OKHttpTask(420);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=fans/del_my_auto_add_fans_group_log");

        HashMap<String, String> postParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("", groupLogId);
        String data = JsonUtils.toJson(params);
        postParams.put("data", data);
        postParams.put("verify", createVerify(data, ""));
        task.setRequestParams(postParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new CommonDataParser(this));
    }


    /**
     * 提交我的微信群海报信息
     *
     * @param userId     用户id
     * @param name       微信号
     * @param desc       介绍信息
     * @param cateId     微信群分类Id
     * @param qrCodeUrl  二维码图片
     * @param callback
     */
    public void initiativeAddFansGroup(String userId, String name, String desc, String cateId, String qrCodeUrl, OKHttpCallback callback) {
        // The name is posted as "wechat" and the QR image URL as "qrCode". CountDataResultBuilder
        // parses the reply.
        OKHttpTask task = new OKHttpTask(409);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=fans/initiative_add_fans_group_post");

        HashMap<String, String> postParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("wechat", name);
        params.put("desc", desc);
        params.put("cateId", cateId);
        params.put("qrCode", qrCodeUrl);
        String data = JsonUtils.toJson(params);
        postParams.put("data", data);
        postParams.put("verify", createVerify(data, ""));
        task.setRequestParams(postParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new CountDataResultBuilder(this));
    }

    public void getFansList(String userId, String cateId, String sex, String provinceCode, String consume, String topId, int needSort,
                            OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(407);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=fans/get_fans_lists");

        HashMap<String, String> postParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("cateId", cateId);
        params.put("sex", sex);
        params.put("gbCode", provinceCode);
        params.put("consumeType", consume);
        // needSort is sent under "isNeedSort", so 1 becomes "1". topId is added only when
        // non-empty, while the other filters are put even when null.
        params.put("isNeedSort", needSort + "");
        if (!TextUtils.isEmpty(topId)) {
            params.put("topId", topId);
        }
        String data = JsonUtils.toJson(params);
        postParams.put("data", data);
        postParams.put("verify", createVerify(data, ""));
        task.setRequestParams(postParams);
        task.setCallback(callback);
        // FansListResultBuilder parses the returned list.
        OkHttpUtils.getInstance(context).post(task, new FansListResultBuilder(this));
    }

    /**
     * 获取粉丝群分类
     */
    public void getFansGroupCategories(OKHttpCallback callback) {
        // Like getSearchCondition, this posts "{}" with verify built from empty strings.
        // GroupCategoryResultBuilder parses the categories.
        OKHttpTask task = new OKHttpTask(408);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=fans/fans_group_cate");

        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("data", "{}");
        postParams.put("verify", createVerify("", ""));
        task.setRequestParams(postParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new GroupCategoryResultBuilder(this));
    }

    /**
     * 获取是否被加粉丝信息
     *
     * @param userId
     * @param callback
     */
    public void getBeAddInfo(String userId, OKHttpCallback callback) {
        // Posts only the user id. BeAddInfoResultBuilder parses the reply.
        OKHttpTask task = new OKHttpTask(404);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=fans/get_be_add_info");

        HashMap<String, String> postParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String data = JsonUtils.toJson(params);
        postParams.put("data", data);
        postParams.put("verify", createVerify(data, ""));
        task.setRequestParams(postParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new BeAddInfoResultBuilder(this));
    }

    /**
     * 主动加粉丝
     *
     * @param userId
     * @param fansId
     * @param callback
     */
    public void addFans(String userId, String fansId, OKHttpCallback callback) {
        // Logs both ids at error level before sending. fansId goes out unchanged under the
        // "fansIds" key.
        LogUtils.logError("test", "add fans userId=" + userId + ", fansIds=" + fansId);
        OKHttpTask task = new OKHttpTask(418);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=fans/add_fans");

        HashMap<String, String> postParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("fansIds", fansId);
        String data = JsonUtils.toJson(params);
        postParams.put("data", data);
        postParams.put("verify", createVerify(data, ""));
        task.setRequestParams(postParams);
        task.setCallback(callback);
        // CountDataParser turns an empty-string data value into 0 before parsing.
        OkHttpUtils.getInstance(context).post(task, new CountDataParser(this));
    }

    public void applyBeAddUI(String userId, OKHttpCallback callback) {
        // Posts only the user id. ApplyBeAddUIParser rewrites an empty regionName array to an
        // empty string before parsing.
        OKHttpTask task = new OKHttpTask(414);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=fans/apply_be_add_ui");

        HashMap<String, String> postParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String data = JsonUtils.toJson(params);
        postParams.put("data", data);
        postParams.put("verify", createVerify(data, ""));
        task.setRequestParams(postParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new ApplyBeAddUIParser(this));
    }

    public void burstFansAdd(String userId, OKHttpCallback callback) {
        // Posts only the user id. BurstFansAddParser parses the reply unchanged.
        OKHttpTask task = new OKHttpTask(415);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=fans/burst_fans_add");

        HashMap<String, String> postParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String data = JsonUtils.toJson(params);
        postParams.put("data", data);
        postParams.put("verify", createVerify(data, ""));
        task.setRequestParams(postParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new BurstFansAddParser(this));
    }

    public void queryStatus(String userId, OKHttpCallback callback) {
        // Posts only the user id. FansStatusParser parses the reply unchanged.
        OKHttpTask task = new OKHttpTask(416);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=fans/query_status");

        HashMap<String, String> postParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String data = JsonUtils.toJson(params);
        postParams.put("data", data);
        postParams.put("verify", createVerify(data, ""));
        task.setRequestParams(postParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new FansStatusParser(this));
    }

    public void updateDownloadNum(String ids, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(421);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=fans/initiative_add_fans_group_download_num");

        HashMap<String, String> postParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        // Sends only the ids string as given, with no user id. CommonDataResultBuilder parses the
        // reply.
        params.put("ids", ids);
        String data = JsonUtils.toJson(params);
        postParams.put("data", data);
        postParams.put("verify", createVerify(data, ""));
        task.setRequestParams(postParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new CommonDataResultBuilder(this));
    }
}
