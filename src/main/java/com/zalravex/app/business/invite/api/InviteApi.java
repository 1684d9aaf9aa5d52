/*
 * Builds and posts the invite-related requests. Each method returns without posting when userId is
 * empty, so in that case the callback is never invoked. Otherwise it serializes its fields to JSON
 * under a "data" parameter and signs that string with createVerify into "verify". It then tags the
 * task with this instance's tag and posts it with a result builder that parses the response into
 * the matching model.
 */
package com.zalravex.app.business.invite.api;

import android.content.Context;
import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

/**
 * 邀请相关的接口
 */
public class InviteApi extends BaseApi {

    public InviteApi(Context ctx, String instanceTag) {
        super(ctx, instanceTag);
    }

    /**
     * 分享时的统计接口
     */
    public void requestInviteShare(String userId, OKHttpCallback callback) {
        if (!TextUtils.isEmpty(userId)) {
            // The numeric id lets a callback shared by several requests tell this task apart; each
            // method here uses a different id.
            OKHttpTask task = new OKHttpTask(902);
            task.setTag(tag);
            task.setUrl(getBaseUrl() + "?s=invite/share");
            HashMap<String, String> params = new HashMap<String, String>();
            HashMap<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("userId", userId);
            String data = JsonUtils.toJson(dataMap);
            params.put("data", data);
            // The signature is computed from the exact serialized data string, so data must not
            // change after this point or the two will no longer match.
            params.put("verify", createVerify(data, ""));
            task.setRequestParams(params);
            task.setCallback(callback);
            OkHttpUtils.getInstance(context).post(task, new InviteShowResultBuilder(this));
        }
    }

    /**
     * 绑定上级用户
     * @param userId 当前用户id
     * @param superiorCode 上级手机号
     */
    public void bindParent(String userId, String superiorCode, OKHttpCallback callback) {
        if (!TextUtils.isEmpty(userId)) {
            // The same build, sign and post sequence as requestInviteShare, with its own task id,
            // endpoint and result builder.
            OKHttpTask task = new OKHttpTask(901);
            task.setTag(tag);
            task.setUrl(getBaseUrl() + "?s=user/BindParent");
            HashMap<String, String> params = new HashMap<String, String>();
            HashMap<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("userId", userId);
            // The superiorCode argument is sent under the key "mobile", matching the documented
            // meaning of a superior's phone number.
            dataMap.put("mobile", superiorCode);
            String data = JsonUtils.toJson(dataMap);
            params.put("data", data);
            params.put("verify", createVerify(data, ""));
            task.setRequestParams(params);
            task.setCallback(callback);
            OkHttpUtils.getInstance(context).post(task, new BindParentResultBuilder(this));
        }
    }

    /**
     * 获取上级用户信息
     * @param userId 上级用户id
     */
    public void getParentInfo(String userId, OKHttpCallback callback) {
        if (!TextUtils.isEmpty(userId)) {
            OKHttpTask task = new OKHttpTask(903);
            task.setTag(tag);
            task.setUrl(getBaseUrl() + "?s=user/get_parent_info");
            HashMap<String, String> params = new HashMap<String, String>();
            HashMap<String, String> dataMap = new HashMap<String, String>();
            // The id goes out as "parentId"; here userId is the superior's id, not the current
            // user's.
            dataMap.put("parentId", userId);
            String data = JsonUtils.toJson(dataMap);
            params.put("data", data);
            params.put("verify", createVerify(data, ""));
            task.setRequestParams(params);
            task.setCallback(callback);
            // The response is parsed into the same SuperiorInfoResult model that bindParent uses.
            OkHttpUtils.getInstance(context).post(task, new ParentInfoResultBuilder(this));
        }
    }
}
