/*
 * Sends the home screen requests: each method builds an OKHttpTask with its own id, the inherited
 * tag and a base-url query route, wraps the request body as a JSON string in the data parameter
 * with a verify value, attaches the caller's callback, and posts it with a builder that parses the
 * reply into the matching result type. Every method follows the same order, building parameters
 * before setting them on the task and posting last.
 */
package com.zalravex.app.business.home.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

//首页-home接口
public class AdvertRequest extends BaseApi {
    /**
     * Context and log tag go to BaseApi; the tag, context and base url used below come from there.
     */
    public AdvertRequest(Context context, String logTag) {
        super(context, logTag);
    }

    //首页-中间广告位
    public void getLiveLayout(OKHttpCallback onHttpCallback) {
        OKHttpTask task = new OKHttpTask(807);
        // The inherited tag is set on the task, giving all requests from this instance the same
        // tag.
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=home/get_live_layout");

        HashMap<String, String> mParams = new HashMap<String, String>();
        // No request fields here, so an empty JSON object is sent as data.
        String j = "{}";
        mParams.put("data", j);
        mParams.put("verify", createVerify("", ""));

        task.setRequestParams(mParams);
        task.setCallback(onHttpCallback);
        OkHttpUtils.getInstance(context).post(task, new MiddleAdResultBuilder(this));
    }

    //广告-获取广告
    public void getAdList(String code, int limit, OKHttpCallback onHttpCallback) {
        OKHttpTask task = new OKHttpTask(801);
        task.setTag(tag);
        // The ad code travels with the task as its local object as well as in the body.
        task.setLocalObj(code);
        task.setUrl(getBaseUrl() + "?s=home/ad_list");

        HashMap<String, String> mParams = new HashMap<String, String>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", code);

        // limit is only sent when positive; 0 or a negative value leaves it out, so
        // getAdList(code, 0, cb) sends just the code.
        if (limit > 0) {
            map.put("limit", "" + limit);
        }

        String j = JsonUtils.toJson(map);
        mParams.put("data", j);
        // verify is derived from the same JSON string that is sent as data.
        mParams.put("verify", createVerify(j, ""));

        task.setRequestParams(mParams);
        task.setCallback(onHttpCallback);
        OkHttpUtils.getInstance(context).post(task, new AdResultBuilder(this));
    }

    //首页-收益排行
    public void getIncomeList(int limit, OKHttpCallback onHttpCallback) {
        OKHttpTask task = new OKHttpTask(802);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=home/get_income_list");

        HashMap<String, String> mParams = new HashMap<String, String>();
        HashMap<String, String> map = new HashMap<String, String>();
        // limit is sent even when zero or negative, unlike in getAdList.
        map.put("limit", "" + limit);
        String j = JsonUtils.toJson(map);
        mParams.put("data", j);
        mParams.put("verify", createVerify(j, ""));

        task.setRequestParams(mParams);
        task.setCallback(onHttpCallback);
        OkHttpUtils.getInstance(context).post(task, new GoldRankResultBuilder(this));
    }

    //获取消息通知
    public void getUserNotice(String userId, OKHttpCallback onHttpCallback) {
        OKHttpTask task = new OKHttpTask(808);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=contacts/user_notice");

        HashMap<String, String> mParams = new HashMap<String, String>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        // isCount is always sent as 1 alongside the user id.
        map.put("isCount", "1");
        String j = JsonUtils.toJson(map);
        mParams.put("data", j);
        mParams.put("verify", createVerify(j, ""));

        task.setRequestParams(mParams);
        task.setCallback(onHttpCallback);
        OkHttpUtils.getInstance(context).post(task, new MsgNoticeResultBuilder(this));
    }

    //获取任务列表
    public void getTaskRecommend(int limit, OKHttpCallback onHttpCallback) {
        OKHttpTask task = new OKHttpTask(803);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=home/task_recommend");

        HashMap<String, String> mParams = new HashMap<String, String>();
        HashMap<String, String> map = new HashMap<String, String>();

        if (limit > 0) {
            map.put("limit", "" + limit);
        }
        // With no positive limit the map stays empty and data is an empty string rather than "{}";
        // for limit 5 it becomes the JSON of {limit=5}.
        String j = "";
        if (map != null && map.size() > 0) {
            j = JsonUtils.toJson(map);
        }
        mParams.put("data", j);
        mParams.put("verify", createVerify(j, ""));

        task.setRequestParams(mParams);
        task.setCallback(onHttpCallback);
        OkHttpUtils.getInstance(context).post(task, new TaskRecommendResultBuilder(this));
    }

    //获取推荐商品
    public void getRecommendList(OKHttpCallback onHttpCallback) {
        OKHttpTask task = new OKHttpTask(806);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=home/get_recommend_list");

        HashMap<String, String> mParams = new HashMap<String, String>();
        // As in getLiveLayout, no fields are sent, only an empty JSON object.
        String j = "{}";
        mParams.put("data", j);
        mParams.put("verify", createVerify("", ""));

        task.setRequestParams(mParams);
        task.setCallback(onHttpCallback);
        OkHttpUtils.getInstance(context).post(task, new RecommendGoodsResultBuilder(this));
    }

    //获取文章列表
    public void getArticleList(String code, int limit, OKHttpCallback onHttpCallback) {
        OKHttpTask task = new OKHttpTask(804);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=home/article_list");

        HashMap<String, String> mParams = new HashMap<String, String>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", code);

        // Same rule as getAdList: limit is included only when greater than zero.
        if (limit > 0) {
            map.put("limit", "" + limit);
        }

        String j = JsonUtils.toJson(map);
        mParams.put("data", j);
        mParams.put("verify", createVerify(j, ""));

        task.setRequestParams(mParams);
        task.setCallback(onHttpCallback);
        OkHttpUtils.getInstance(context).post(task, new ArticleListResultBuilder(this));
    }

    //主播推荐
    public void getRecLiveList(String userId, OKHttpCallback onHttpCallback) {
        OKHttpTask task = new OKHttpTask(805);
        task.setTag(tag);
        // This route is under live/ rather than home/, while the reply still goes through a
        // builder in this package.
        task.setUrl(getBaseUrl() + "?s=live/get_rec_live_list");

        HashMap<String, String> mParams = new HashMap<String, String>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        String j = JsonUtils.toJson(map);
        mParams.put("data", j);
        mParams.put("verify", createVerify(j, ""));

        task.setRequestParams(mParams);
        task.setCallback(onHttpCallback);
        OkHttpUtils.getInstance(context).post(task, new RecommendLiveResultBuilder(this));
    }
}
