/*
 * Requests invite share content of three kinds, the H5 article (906), the poster (907) and the
 * team WeChat invite (908), all through one signed POST builder. Unlike the presenters, a single
 * callback is fixed at construction for all three requests. Each call brings its own request tag,
 * so the callback uses the task id and the tag to tell the responses apart.
 */
package com.zalravex.app.business.invite.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;
import com.zalravex.app.model.invite.InviteShareData;
import com.zalravex.app.model.invite.TeamInviteShareWeixinResult;

import java.util.HashMap;

/**
 * 邀请分享内容的接口：H5 文章、海报、团队微信邀请
 */
public class InviteShareRequest extends BaseApi {

    /**
     * Shared by every request this object sends, so results of all three kinds arrive at this one
     * callback.
     */
    private final OKHttpCallback callback;

    public InviteShareRequest(Context ctx, OKHttpCallback callback) {
        // An empty tag is handed to BaseApi; the per-call requestTag is put on each task instead.
        super(ctx, "");
        this.callback = callback;
    }

    /**
     * 邀请 H5 文章分享内容(906)
     */
    public void requestInviteH5(String userId, String requestTag) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        post(906, "invite/share_h5", dataMap, requestTag, InviteShareData.class);
    }

    /**
     * 邀请海报(907)
     */
    public void requestInvitePoster(String userId, String requestTag) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        post(907, "invite/share_poster", dataMap, requestTag, InviteShareData.class);
    }

    /**
     * 团队微信邀请分享内容(908)
     */
    public void getWeixinShareInfo(String userId, String teamId, String requestTag) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("teamId", teamId);
        post(908, "team/invite_share_weixin", dataMap, requestTag, TeamInviteShareWeixinResult.class);
    }

    /**
     * Builds the URL as the base URL plus "?s=" and the action. The map is JSON-encoded once into
     * "data", with "verify" computed by createVerify from that same string, and the body is parsed
     * into resultClass.
     */
    private void post(int id, String action, HashMap<String, String> dataMap, String requestTag, final Class<?> resultClass) {
        OKHttpTask task = new OKHttpTask(id);
        task.setTag(requestTag);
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
