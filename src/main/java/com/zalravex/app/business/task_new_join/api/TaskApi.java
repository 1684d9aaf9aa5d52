/*
 * Sends the new-user task requests as POSTs to the base URL, with an s query value naming the
 * action. Each call serializes its parameters to JSON under data, adds a verify value built from
 * that same JSON string, tags the task with this instance's tag and attaches the caller's
 * callback. A builder chosen per call parses the response: TaskResultBuilder for the task list and
 * RewardResultBuilder for a reward claim.
 */
package com.zalravex.app.business.task_new_join.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;
import java.util.Map;

public class TaskApi extends BaseApi {

    public TaskApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 获取新手任务
     */
    public void loadNewTasks(String userId, OKHttpCallback callback) {
        // Callbacks can compare this task id against getId to tell this reply apart from the 5402
        // reward request.
        OKHttpTask task = new OKHttpTask(5401);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=task/new_task");
        HashMap<String, String> requestParams = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        String dataJson = JsonUtils.toJson(map);
        requestParams.put("data", dataJson);
        // verify is built from the exact dataJson string sent in data, so the map must not change
        // after it is serialized.
        requestParams.put("verify", createVerify(dataJson, "1.0"));
        task.setRequestParams(requestParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new TaskResultBuilder(this));
    }

    /**
     * 新手任务奖励
     *
     * @param taskCode 完善个人信息、分享、邀请朋友、参加任务
     */
    public void receiveReward(String userId, String taskCode, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(5402);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=task/receive_reward");
        HashMap<String, String> requestParams = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // taskCode carries the item's code, one of the values the adapter switches on.
        map.put("taskCode", taskCode);
        String dataJson = JsonUtils.toJson(map);
        requestParams.put("data", dataJson);
        requestParams.put("verify", createVerify(dataJson, "1.0"));
        task.setRequestParams(requestParams);
        task.setCallback(callback);
        // RewardResultBuilder turns the body into a CommonDataResult before the callback sees it.
        OkHttpUtils.getInstance(context).post(task, new RewardResultBuilder(this));
    }
}
