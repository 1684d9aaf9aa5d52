/*
 * Builds and posts the task submission request. The user id, task id and picture list are packed
 * into one JSON string and signed with buildVerify. Both are sent as form fields to the
 * submit_task endpoint, and SubmitResultBuilder turns the reply into a BaseResult for the caller's
 * listener.
 */
package com.zalravex.app.business.task_commit_to_check.submit;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubmitTaskRequest extends BaseApi {

    public SubmitTaskRequest(Context context, String tag) {
        super(context, tag);
    }

    public void submit(String userId, String taskId, ArrayList<String> pics,
                       OKHttpCallback listener) {
        // Callback code can tell this response apart from other requests through task.getId(),
        // which returns 5001 here.
        OKHttpTask task = new OKHttpTask(5001);
        task.setTag(this.tag);
        task.setUrl(getBaseUrl() + "?s=task/submit_task");
        HashMap<String, String> params = new HashMap<>();

        Map<String, Object> postData = new HashMap<>();
        Map<String, Object> tasktDesc = new HashMap<>();
        // The commit text is always sent empty; only the picture list carries content.
        tasktDesc.put("task_commit_content", "");
        tasktDesc.put("task_img", pics);
        postData.put("userId", userId);
        postData.put("taskId", taskId);
        postData.put("taskDesc", tasktDesc);
        // 调用工具类里，将Map转换为json格式字符串的方法
        String tmpData = JsonUtils.toJson(postData);
        // The whole JSON payload travels as the single form field "data", next to "verify".
        params.put("data", tmpData);
        // 调用BaseApi的方法生成校验值
        String verifyString = buildVerify(tmpData, "");
        params.put("verify", verifyString);
        task.setRequestParams(params);
        task.setCallback(listener);

        OkHttpUtils.getInstance(context).post(task, new SubmitResultBuilder(this));
    }
}
