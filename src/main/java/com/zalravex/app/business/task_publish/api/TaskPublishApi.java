/*
 * Builds and posts the four task-publishing requests: listing steps, publishing a step, publishing
 * a task and finishing a task. Each method creates an OKHttpTask with its own request code and
 * this api's tag, and appends an "s=" route to the base URL. It then posts the form through
 * OkHttpUtils, paired with the caller's callback and a parser that turns the response body into
 * the matching model. The parsers for list, publish and finish rewrite an empty-string "data"
 * field before parsing.
 */
package com.zalravex.app.business.task_publish.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Task publishing requests. Each puts its parameters as JSON in "data" and a "verify" value
 * computed from that exact string with "1.0", so anything added to params after toJson is
 * neither sent nor signed.
 */
public class TaskPublishApi extends BaseApi {

    public TaskPublishApi(Context context, String tag) {
        super(context, tag);
    }

    public void fetchTaskSteps(String userId, String taskId, OKHttpCallback callback) {
        // Every method uses a different request code: 5501 through 5504.
        OKHttpTask httpTask = new OKHttpTask(5503);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=task/task_step_list");

        // paramsMap holds the form fields actually posted, while params holds the values that are
        // serialized into the single "data" field.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        params.put("userId", userId);

        String data = JsonUtils.toJson(params);
        paramsMap.put("data", data);

        String verify = createVerify(data, "1.0");
        paramsMap.put("verify", verify);

        httpTask.setRequestParams(paramsMap);
        httpTask.setCallback(callback);
        // The response becomes TaskStepData, with an empty-string "data" rewritten to an empty
        // array first.
        OkHttpUtils.getInstance(context).post(httpTask, new TaskStepResultParser(this));
    }

    public void publishTaskStep(String userId, String taskId, String title, ArrayList<String> images, String step, OKHttpCallback callback) {
        OKHttpTask httpTask = new OKHttpTask(5502);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=task/task_publish_step");

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        HashMap<String, Object> params = new HashMap<String, Object>();

        // Title and images nest under taskDesc, while step stays at the top level; the JSON
        // carries a "taskDesc" object with "title" and an "images" array beside "userId", "taskId"
        // and "step".
        HashMap<String, Object> taskDesc = new HashMap<String, Object>();
        taskDesc.put("title", title);
        taskDesc.put("images", images);
        params.put("taskDesc", taskDesc);

        params.put("userId", userId);
        params.put("taskId", taskId);
        params.put("step", step);

        String data = JsonUtils.toJson(params);
        paramsMap.put("data", data);

        String verify = createVerify(data, "1.0");
        paramsMap.put("verify", verify);

        httpTask.setRequestParams(paramsMap);
        httpTask.setCallback(callback);
        // This response is parsed only as a CommonDataResult, with no rewriting of "data".
        OkHttpUtils.getInstance(context).post(httpTask, new CommonResultParser(this));
    }

    public void publishTask(String userId, String title, ArrayList<String> images, String cateId, String unitPrice, String taskNum, String taskEndTime, String taskId, OKHttpCallback callback) {
        OKHttpTask httpTask = new OKHttpTask(5501);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=task/task_publish");

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("unitPrice", unitPrice);
        params.put("taskEndTime", taskEndTime);
        params.put("taskNum", taskNum);
        params.put("cateId", cateId);
        params.put("title", title);
        params.put("taskId", taskId);
        // The images go under the key "taskGallery" here, unlike the nested taskDesc "images" that
        // publishTaskStep sends.
        params.put("taskGallery", images);

        String data = JsonUtils.toJson(params);
        paramsMap.put("data", data);

        String verify = createVerify(data, "1.0");
        paramsMap.put("verify", verify);

        httpTask.setRequestParams(paramsMap);
        httpTask.setCallback(callback);
        // TaskPublishResultParser rewrites an empty-string "data" to an empty object before
        // parsing into TaskPublishData.
        OkHttpUtils.getInstance(context).post(httpTask, new TaskPublishResultParser(this));
    }

    public void finishTask(String userId, String taskId, OKHttpCallback callback) {
        OKHttpTask httpTask = new OKHttpTask(5504);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=task/task_final");

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        params.put("userId", userId);

        String data = JsonUtils.toJson(params);
        paramsMap.put("data", data);

        String verify = createVerify(data, "1.0");
        paramsMap.put("verify", verify);

        httpTask.setRequestParams(paramsMap);
        httpTask.setCallback(callback);
        // TaskPublishFinalResultParser rewrites an empty-string "data" to an empty array before
        // parsing into TaskPublishFinalData.
        OkHttpUtils.getInstance(context).post(httpTask, new TaskPublishFinalResultParser(this));
    }
}
