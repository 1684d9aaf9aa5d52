/*
 * Sends team requests: the team list, one page of members, team info, and a team info update. Each
 * method builds an OKHttpTask with its own numeric id and the shared tag. It serializes its fields
 * into one JSON string sent as "data", next to a "verify" value computed from that same string. It
 * then attaches the caller's callback and posts the task with a parser that maps the response to
 * that request's result type.
 */
package com.zalravex.app.business.myteam.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

/**
 * 功能：我的团队相关的api接口请求
 */
public class TeamRequest extends BaseApi {
    /**
     * The tag is kept by BaseApi and set on every task, so all requests made through one instance
     * share it.
     */
    public TeamRequest(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 我的团队list请求
     * @param userId
     * @param callback
     */
    public void requestTeamList(String userId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(4301);
        //使用统一的tag管理task
        task.setTag(tag);
        //设置请求地址
        task.setUrl(getBaseUrl() + "?s=team/lists");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        // createVerify receives exactly the string sent as data, so the two parameters are built
        // from one serialization.
        String json = JsonUtils.toJson(data);
        params.put("data", json);
        params.put("verify", createVerify(json, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new TeamListResultParser(this));
    }

    /**
     * 团队成员list请求
     * @param userId
     * @param teamId
     * @param page
     * @param limit
     * @param callback
     */
    public void requestMemberList(String userId, String teamId, int page, int limit,  OKHttpCallback callback) {
        // The page number is also stored on the task as its local object, so it stays attached to
        // this request.
        OKHttpTask task = new OKHttpTask(4303);
        //使用统一的tag管理task
        task.setTag(tag);
        //记录页码
        task.setLocalObj(page);
        //设置请求地址
        task.setUrl(getBaseUrl() + "?s=team/member_list");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);//用户id
        data.put("teamId", teamId);//团队id
        // page and limit go out as decimal strings; for example, page 2 and limit 20 become "2"
        // and "20".
        data.put("page", page + "");//页码
        data.put("limit", limit + "");//pagesize
        String json = JsonUtils.toJson(data);
        params.put("data", json);
        params.put("verify", createVerify(json, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new TeamMemberListResultParser(this));
    }

    /**
     * 团队信息请求
     * @param userId
     * @param teamId
     * @param callback
     */
    public void requestTeamInfo(String userId, String teamId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(4304);
        //使用统一的tag管理task
        task.setTag(tag);
        //设置请求地址
        task.setUrl(getBaseUrl() + "?s=team/info");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);//用户id
        data.put("teamId", teamId);//团队id
        String json = JsonUtils.toJson(data);
        params.put("data", json);
        params.put("verify", createVerify(json, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new TeamInfoResultParser(this));
    }

    /**
     * 更新团队信息请求
     * @param userId
     * @param teamId
     * @param callback
     */
    public void updateTeamInfo(String userId, String teamId, String avatar, String teamName, String teamInfo, OKHttpCallback callback) {
        // Unlike the read requests, this sends avatar, name and introduce along with the ids.
        OKHttpTask task = new OKHttpTask(4302);
        //使用统一的tag管理task
        task.setTag(tag);
        //设置请求地址
        task.setUrl(getBaseUrl() + "?s=team/update_info");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);//用户id
        data.put("teamId", teamId);//团队id
        data.put("avatar", avatar);//团队头像
        data.put("name", teamName);//团队名称
        data.put("introduce", teamInfo);//团队介绍
        String json = JsonUtils.toJson(data);
        params.put("data", json);
        params.put("verify", createVerify(json, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        // The reply is read as a generic CommonDataResult rather than a team-specific type.
        OkHttpUtils.getInstance(context).post(task, new TeamUpdateResultParser(this));
    }
}
