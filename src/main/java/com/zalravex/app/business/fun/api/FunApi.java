/*
 * Sends the live-stream requests: categories, recommendation lists, paged lists, details and image
 * creation. Every method builds a task the same way: a distinct numeric id, the inherited tag, a
 * URL choosing the action through the "s" query parameter, a "data" field holding the arguments as
 * JSON, and a "verify" field from createVerify. It then posts the task with a builder that parses
 * the response into that request's result type, and the result reaches the supplied callback.
 */
package com.zalravex.app.business.fun.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class FunApi extends BaseApi{
    public FunApi(Context context, String userId) {
        super(context, userId);
    }

    /**
     * 获取直播推荐列表
     */
    public void requestRecommendLists(OKHttpCallback callback) {
        String url =  getBaseUrl() + "?s=zb/get_recommend_lists";
        // Task ids differ per request, from 501 to 505.
        OKHttpTask task = new OKHttpTask(504);
        task.setTag(tag);
        task.setUrl(url);
        HashMap<String, String> params = new HashMap<>();
        // Requests without arguments send "{}" as data but pass an empty string to createVerify.
        // Requests with arguments sign the same JSON they send.
        String data = "{}";
        params.put("data", data);
        params.put("verify", createVerify("", ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new RecommendListResultBuilder(this));
    }

    /**
     * 按分类分页获取直播列表
     */
    public void requestZbLists(String cateId, int pageNum, int pageSize, OKHttpCallback callback) {
        String url =  getBaseUrl() + "?s=zb/get_zb_lists";
        OKHttpTask task = new OKHttpTask(505);
        task.setTag(tag);
        // The requested page number travels on the task as its local object, separate from the
        // request parameters.
        task.setLocalObj(pageNum);
        task.setUrl(url);
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> args = new HashMap<>();
        args.put("cateId", cateId);
        // The argument map holds only strings, so page and limit are sent as text.
        args.put("page", pageNum + "");
        args.put("limit", pageSize + "");
        String data = JsonUtils.toJson(args);
        params.put("data", data);
        params.put("verify", createVerify(data, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new ZbListResultBuilder(this));
    }

    /**
     * 获取直播详情
     */
    public void requestZbInfo(String zbId, OKHttpCallback callback) {
        String url =  getBaseUrl() + "?s=zb/get_zb_info";
        OKHttpTask task = new OKHttpTask(503);
        task.setTag(tag);
        task.setUrl(url);
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> args = new HashMap<>();
        args.put("zbId", zbId);
        String data = JsonUtils.toJson(args);
        params.put("data", data);
        params.put("verify", createVerify(data, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new ZbInfoResultBuilder(this));
    }

    /**
     * 生成直播图片
     */
    public void requestCreateZbImg(String zbId, HashMap<String, String> extras, OKHttpCallback callback) {
        String url =  getBaseUrl() + "?s=zb/creat_zb_img";
        OKHttpTask task = new OKHttpTask(502);
        task.setTag(tag);
        task.setUrl(url);
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> args = new HashMap<>();
        args.put("zbId", zbId);
        // extras are merged after zbId, so an extras entry keyed "zbId" replaces it. A null extras
        // map makes putAll throw.
        args.putAll(extras);
        String data = JsonUtils.toJson(args);
        params.put("data", data);
        params.put("verify", createVerify(data, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        // The response of this request is parsed as a plain StringDataResult.
        OkHttpUtils.getInstance(context).post(task, new StringDataResultBuilder(this));
    }

    /**
     * 获取直播分类列表
     */
    public void requestCategories(OKHttpCallback callback) {
        String url =  getBaseUrl() + "?s=zb/get_cate_lists";
        OKHttpTask task = new OKHttpTask(501);
        task.setTag(tag);
        task.setUrl(url);
        HashMap<String, String> params = new HashMap<>();
        String data = "{}";
        params.put("data", data);
        params.put("verify", createVerify("", ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new CateResultBuilder(this));
    }
}
