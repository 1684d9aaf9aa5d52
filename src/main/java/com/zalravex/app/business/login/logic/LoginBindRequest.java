/*
 * Builds and posts the login and binding requests of the SMS code and WeChat flows. Each public
 * method fills a map of fields and hands it to buildTask. buildTask returns an OKHttpTask carrying
 * a numeric id, the action in the URL query, the map serialized as JSON under "data", and a
 * "verify" value computed from that JSON. OkHttpUtils then posts the task with a parser that
 * decodes the reply for the caller's callback. The two WeChat calls also attach a local object to
 * the task.
 */
package com.zalravex.app.business.login.logic;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.business.login.CodeLoginResultParser;
import com.zalravex.app.business.login.LoginApi;
import com.zalravex.app.business.login.MobileCodeResultParser;
import com.zalravex.app.model.weixin.WeixinUser;

import java.util.HashMap;

/**
 * Login and binding calls of the newer login flow (SMS code, WeChat). The SMS code itself is sent
 * by LoginApi.requestMobileCode (1607).
 */
public class LoginBindRequest extends LoginApi {

    public LoginBindRequest(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 验证码登录(1611)
     */
    public void loginByCode(String mobile, String code, String parentId, OKHttpCallback okHttpCallback) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("mobile", mobile);
        dataMap.put("code", code);
        dataMap.put("parentId", parentId);
        // For this call the URL ends in "?s=user/code_login", and the reply is decoded by the same
        // parser used for both WeChat logins.
        OKHttpTask httpTask = buildTask(1611, "user/code_login", dataMap, okHttpCallback);
        OkHttpUtils.getInstance(context).post(httpTask, new CodeLoginResultParser(this));
    }

    /**
     * 验证短信验证码(1612)
     */
    public void checkVerifyCode(String mobile, String code, OKHttpCallback okHttpCallback) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("mobile", mobile);
        dataMap.put("code", code);
        OKHttpTask httpTask = buildTask(1612, "verify/check_mobile_code", dataMap, okHttpCallback);
        // Unlike the login calls, this one uses MobileCodeResultParser.
        OkHttpUtils.getInstance(context).post(httpTask, new MobileCodeResultParser(this));
    }

    /**
     * 微信登录并绑定手机号(1613)；手机号和验证码为空时不绑定手机号
     */
    public void loginWithWeixin(String unionid, String nickname, String mobile, String code, String sex,
                                String parentId, OKHttpCallback okHttpCallback) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("unionid", unionid);
        dataMap.put("nickname", nickname);
        dataMap.put("mobile", mobile);
        dataMap.put("code", code);
        dataMap.put("sex", sex);
        dataMap.put("parentId", parentId);
        OKHttpTask httpTask = buildTask(1613, "user/weixin_bind_login", dataMap, okHttpCallback);
        // The mobile number is attached to the task as its local object, outside the request body,
        // so it travels with the task when the reply is handled.
        httpTask.setLocalObj(mobile);
        OkHttpUtils.getInstance(context).post(httpTask, new CodeLoginResultParser(this));
    }

    /**
     * 微信登录(1614)；微信用户随任务带回给回调
     */
    public void loginByWeixin(String unionid, String parentId, WeixinUser weixinUser, OKHttpCallback okHttpCallback) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("unionid", unionid);
        dataMap.put("parentId", parentId);
        OKHttpTask httpTask = buildTask(1614, "user/weixin_login", dataMap, okHttpCallback);
        // The task's local object carries the WeixinUser, which is never sent in the request body.
        // Only unionid and parentId go to the server.
        httpTask.setLocalObj(weixinUser);
        OkHttpUtils.getInstance(context).post(httpTask, new CodeLoginResultParser(this));
    }

    /**
     * Only tag comes from this instance. Everything else comes from the arguments.
     */
    private OKHttpTask buildTask(int id, String action, HashMap<String, String> dataMap, OKHttpCallback okHttpCallback) {
        OKHttpTask httpTask = new OKHttpTask(id);
        httpTask.setTag(tag);
        // The action is appended as a query parameter: with a base URL B and action
        // "user/weixin_login", the task posts to B?s=user/weixin_login.
        httpTask.setUrl(getBaseUrl() + "?s=" + action);
        HashMap<String, String> requestParams = new HashMap<String, String>();
        // The map is serialized once, and that one string is used both as "data" and as the input
        // to buildVerify. This keeps the two fields derived from the same text.
        String dataJson = JsonUtils.toJson(dataMap);
        requestParams.put("data", dataJson);
        requestParams.put("verify", buildVerify(dataJson, "1.0"));
        httpTask.setRequestParams(requestParams);
        httpTask.setCallback(okHttpCallback);
        return httpTask;
    }
}
