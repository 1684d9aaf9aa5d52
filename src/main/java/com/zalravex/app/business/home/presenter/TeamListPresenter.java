/*
 * Loads the user's team list as task 814 by posting a userId and type to the team list action. The
 * response is parsed into TeamListResult and delivered to the given callback.
 */
package com.zalravex.app.business.home.presenter;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;
import com.zalravex.app.model.home.TeamListResult;

import java.util.HashMap;

/**
 * 我的团队列表(814)，转发素材时选择团队
 */
public class TeamListPresenter extends BaseApi {

    public TeamListPresenter(Context ctx, String tag) {
        super(ctx, tag);
    }

    public void requestTeams(String userId, String type, OKHttpCallback callback) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("type", type);
        post(814, "team/my_team_list", dataMap, TeamListResult.class, callback);
    }

    /**
     * Builds the request URL as the base URL plus "?s=" and the action. The data map is serialized
     * to JSON once and sent as "data", together with a "verify" value computed by createVerify
     * from that same string, so the two always match. The task id lets the callback tell this
     * request apart, and the tag passed to the constructor goes onto the task. The response text
     * is parsed into resultClass by JsonUtils.
     */
    private void post(int id, String action, HashMap<String, String> dataMap, final Class<?> resultClass,
                      OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(id);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=" + action);
        HashMap<String, String> params = new HashMap<String, String>();
        String data = JsonUtils.toJson(dataMap);
        params.put("data", data);
        params.put("verify", createVerify(data, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new OKHttpResultBuilder() {
            @Override
            public Object createResultObject(String s) {
                return JsonUtils.fromJson(s, resultClass);
            }
        });
    }
}
