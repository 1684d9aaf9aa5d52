/*
 * Issues the two task-detail POST requests, task description and task gallery. Each one serialises
 * its parameters to a JSON string in the "data" form field, adds a "verify" field computed from
 * that same string, sets this API's tag on the task, and posts it through the shared OkHttp helper
 * with a result builder that parses the response into a model before the callback receives it.
 */
package com.zalravex.app.business.task_detail.event;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class TaskDetailApi extends BaseApi {

    public TaskDetailApi(Context context, String tagKeyForApi) {
        super(context, tagKeyForApi);
    }

    /**
     * 获取任务说明
     */
    public void fetchTaskDesc(String userId, String taskId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(5101);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=task/my_task_desc");
        HashMap<String, String> requestMap = new HashMap<String, String>();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("taskId", taskId);
        // The verify value is computed from this exact string, so params must not change after
        // this point or the sent data would no longer match it.
        String param = JsonUtils.toJson(params);
        requestMap.put("data", param);
        requestMap.put("verify", buildVerify(param, "1.0"));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        // TaskDetailResultBuilder turns the response into TaskDetailData.
        OkHttpUtils.getInstance(context).post(task, new TaskDetailResultBuilder(this));
    }

    /**
     * 获取样图说明
     */
    public void fetchTaskGallery(String taskId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(5102);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=task/task_gallery");
        HashMap<String, String> requestMap = new HashMap<String, String>();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("taskId", taskId);
        String param = JsonUtils.toJson(params);
        requestMap.put("data", param);
        requestMap.put("verify", buildVerify(param, "1.0"));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        // TaskDemoResultBuilder turns the response into TaskDemoData.
        OkHttpUtils.getInstance(context).post(task, new TaskDemoResultBuilder(this));
    }
}
