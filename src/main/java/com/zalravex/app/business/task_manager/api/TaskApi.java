/*
 * Builds and posts the task-management requests for reviewing a submission, loading the managed
 * task list and loading one task's check details. Each method follows the same sequence: it
 * creates an OKHttpTask with its request code, tags it with the inherited tag, and targets the
 * base URL plus a query route. It then serializes the arguments into one JSON map, sends that JSON
 * as the data parameter with a verify value built from the same JSON and version "1.0", and posts
 * it with a result builder for the matching model. Results reach the caller's OKHttpCallback.
 */
package com.zalravex.app.business.task_manager.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class TaskApi extends BaseApi {

    /**
     * 构造函数
     *
     * @param context   Context
     * @param serverUrl String
     */
    public TaskApi(Context context, String serverUrl) {
        super(context, serverUrl);
    }

    /**
     * 审核任务提交
     *
     * @param uid        String
     * @param submitId   String
     * @param taskResult String
     * @param callback   OKHttpCallback
     */
    public void checkTask(String uid, String submitId, String taskResult, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(5303);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=task/task_check");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, Object> data = new HashMap<>();
        data.put("submitId", submitId);
        data.put("userId", uid);
        data.put("status", taskResult);
        String json = JsonUtils.toJson(data);
        params.put("data", json);
        // The verify value is derived from the exact json string placed in data, so both come from
        // one serialization.
        String str = buildVerify(json, "1.0");
        params.put("verify", str);
        task.setRequestParams(params);
        task.setCallback(callback);
        // CommonResultBuilder parses the reply as a generic CommonDataResult.
        OkHttpUtils.getInstance(context).post(task, new CommonResultBuilder(this));
    }

    /**
     * 获取任务管理列表
     *
     * @param uid      String
     * @param status   String
     * @param page     String
     * @param limit    String
     * @param callback OKHttpCallback
     */
    public void loadTaskList(String uid, String status, String page, String limit, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(5301);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=task/task_manage");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, Object> data = new HashMap<>();
        data.put("userId", uid);
        data.put("status", status);
        // page and limit are strings, so a page of "1" is serialized as the JSON string "1", not a
        // number.
        data.put("page", page);
        data.put("limit", limit);
        String json = JsonUtils.toJson(data);
        params.put("data", json);
        String str = buildVerify(json, "1.0");
        params.put("verify", str);
        task.setRequestParams(params);
        task.setCallback(callback);
        // TaskListResultBuilder patches empty-string fields before parsing into TaskListData.
        OkHttpUtils.getInstance(context).post(task, new TaskListResultBuilder(this));
    }

    /**
     * 获取任务详情
     *
     * @param uid        String
     * @param taskId     String
     * @param taskResult String
     * @param page       String
     * @param limit      String
     * @param callback   OKHttpCallback
     */
    public void loadTaskInfo(String uid, String taskId, String taskResult, String page, String limit, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(5302);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=task/task_check_info");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, Object> data = new HashMap<>();
        data.put("taskId", taskId);
        data.put("status", taskResult);
        data.put("page", page);
        data.put("limit", limit);
        data.put("userId", uid);
        String json = JsonUtils.toJson(data);
        params.put("data", json);
        String str = buildVerify(json, "1.0");
        params.put("verify", str);
        task.setRequestParams(params);
        task.setCallback(callback);
        // TaskInfoResultBuilder turns empty taskSubmit and taskImg strings into arrays before
        // parsing.
        OkHttpUtils.getInstance(context).post(task, new TaskInfoResultBuilder(this));
    }
}
