/*
 * Builds the task hall requests. Each public method puts its string fields in a map and hands it
 * to post. post sends the map as JSON with a verify value, tags the task with the page it asked
 * for, and parses the answer into the model class the method names. Paging values arrive as
 * strings and are sent unchanged.
 */
package com.zalravex.app.business.task_home.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.task.category.TaskCategoryData;
import com.zalravex.app.model.task.list.hall_list.HallTasksData;
import com.zalravex.app.model.task.list.my_list.MyTasksData;

import java.util.HashMap;

/**
 * Task hall requests: hall list [5201], categories [5202], my joined tasks [5203] and the newbie
 * reward state [5204].
 */
public class MyTasksPresenter extends BaseApi {

    public MyTasksPresenter(Context context, String tagKeyForApi) {
        super(context, tagKeyForApi);
    }

    /**
     * 任务大厅列表
     */
    public void loadHallTasks(String cateId, String page, String pageSize, OKHttpCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cateId", cateId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        post(5201, "task/hall_task", params, HallTasksData.class, callback);
    }

    /**
     * 任务分类
     */
    public void loadCategories(OKHttpCallback callback) {
        // Categories need no fields, but the empty map still goes out as the data JSON.
        post(5202, "task/task_category", new HashMap<String, String>(), TaskCategoryData.class, callback);
    }

    /**
     * 我参与的任务
     */
    public void loadMyTasks(String userId, String page, String pageSize, OKHttpCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        post(5203, "task/my_join_task", params, MyTasksData.class, callback);
    }

    /**
     * 新手任务奖励是否已领完 (actionSuccess true: nothing left to earn)
     */
    public void requestNewerRewardState(String userId, OKHttpCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        post(5204, "task/newer_reward_state", params, CommonDataResult.class, callback);
    }

    /**
     * All four requests share this helper, so changing the form fields or the parsing here affects
     * every one of them.
     */
    private void post(int id, String action, HashMap<String, String> params, final Class<?> resultClass,
                      OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(id);
        task.setTag(tag);
        // For example, loadMyTasks posts to the base URL followed by "?s=task/my_join_task".
        task.setUrl(getBaseUrl() + "?s=" + action);
        HashMap<String, String> requestMap = new HashMap<String, String>();
        // The JSON string is built once and used both as the data field and as the input to
        // buildVerify.
        String param = JsonUtils.toJson(params);
        requestMap.put("data", param);
        requestMap.put("verify", buildVerify(param, "1.0"));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        // The category and reward-state maps have no page key, so get returns null and that null
        // becomes the local object.
        task.setLocalObj(params.get("page")); // the page that the answer is for
        OkHttpUtils.getInstance(context).post(task, new OKHttpResultBuilder() {
            @Override
            public Object createResultObject(String result) {
                // The answer text is parsed with the class the caller chose; resultClass is final
                // so this anonymous builder can read it.
                return JsonUtils.fromJson(result, resultClass);
            }
        });
    }
}
