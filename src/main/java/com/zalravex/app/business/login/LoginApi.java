/*
 * Sends the login module's account requests to the server: registration check, first password,
 * password change, code and password login, SMS code request, reset by code, and registration.
 * Each method builds an OKHttpTask with its own numeric id, the shared tag and a URL of
 * getBaseUrl() plus an s= route. It packs its arguments into one JSON string sent as the data
 * parameter, along with a verify value built from that same string. The caller's OKHttpCallback is
 * attached to the task, which is posted through OkHttpUtils with a parser from this package that
 * maps the reply to CommonDataResult, LoginData or RegisterData.
 */
package com.zalravex.app.business.login;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

/**
 * 登录模块接口类
 */
public class LoginApi extends BaseApi {

    /**
     * The context and tag go to BaseApi; every task built here gets that tag, and the context
     * selects the OkHttpUtils instance.
     */
    public LoginApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 检验手机号是否已注册
     *
     * @param mobile       用户手机号
     * @param okHttpCallback 回调接口
     */
    public void verifyMobileRegistered(String mobile, OKHttpCallback okHttpCallback) {
        OKHttpTask httpTask = new OKHttpTask(1610);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=verify/verify_mobileIs_reg");

        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("mobile", mobile);
        // verify is computed from this exact JSON string, so every dataMap entry must be in place
        // before toJson runs; an entry added afterwards would be neither sent nor included in
        // verify.
        String dataJson = JsonUtils.toJson(dataMap);
        // The request carries only two form fields, data and verify; the arguments themselves
        // travel only inside the JSON.
        requestParams.put("data", dataJson);
        requestParams.put("verify", buildVerify(dataJson, "1.0"));

        httpTask.setRequestParams(requestParams);
        httpTask.setCallback(okHttpCallback);

        // The reply text goes to VerifyMobileResultParser, which yields a CommonDataResult.
        OkHttpUtils.getInstance(context).post(httpTask, new VerifyMobileResultParser(this));
    }

    /**
     * 设置第一次登录重置密码接口
     *
     * @param userId       用户Id
     * @param pass          密码
     * @param okHttpCallback 回调接口
     */
    public void setFirstPassword(String userId, String pass,OKHttpCallback okHttpCallback) {
        // Sets the first password for a user id; the keys userId and pass are sent exactly as
        // written, and the reply becomes a CommonDataResult through SetFirstPassResultParser.
        OKHttpTask httpTask = new OKHttpTask(1601);

        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=user/set_first_pass");

        // 1、收集请求参数信息
        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("pass", pass);
        String dataJson = JsonUtils.toJson(dataMap);
        requestParams.put("data", dataJson);
        requestParams.put("verify", buildVerify(dataJson, "1.0"));
        httpTask.setRequestParams(requestParams);
        httpTask.setCallback(okHttpCallback);

        // 2、发起请求接口调用
        OkHttpUtils.getInstance(context).post(httpTask, new SetFirstPassResultParser(this));
    }

    /**
     * 修改登录密码接口
     *
     * @param userId    用户Id
     * @param oldPass   原始密码
     * @param newPass   用户新密码
     * @param okHttpCallback 回调接口
     */
    public void updateLoginPassword(String userId, String oldPass, String newPass, OKHttpCallback okHttpCallback) {
        // A password change identifies the user by id and sends oldPassword and newPassword;
        // UpdatePasswordResultParser maps the reply to CommonDataResult.
        OKHttpTask httpTask = new OKHttpTask(1602);
        
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=user/update_login_password");

        // 1、收集请求参数信息
        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        dataMap.put("oldPassword", oldPass);
        dataMap.put("newPassword", newPass);
        String dataJson = JsonUtils.toJson(dataMap);
        requestParams.put("data", dataJson);
        requestParams.put("verify", buildVerify(dataJson, "1.0"));
        httpTask.setRequestParams(requestParams);
        httpTask.setCallback(okHttpCallback);

        // 2、发起请求接口调用
        OkHttpUtils.getInstance(context).post(httpTask, new UpdatePasswordResultParser(this));
    }

    /**
     * 验证码登录接口
     *
     * @param mobile			手机号
     * @param code				验证码
     * @param registrationId	注册Id
     * @param uuid				唯一标识
     * @param okHttpCallback 回调接口
     */
    public void loginByCode(String mobile, String code, String registrationId, String uuid, OKHttpCallback okHttpCallback) {
        // Code login and password login share the keys mobile, registrationid and uuid, with
        // registrationid written in lowercase in the JSON; this reply goes through
        // CodeLoginResultParser into LoginData.
        OKHttpTask httpTask = new OKHttpTask(1603);
        
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=user/login");

        // 1、收集请求参数信息
        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("mobile", mobile);
        dataMap.put("code", code);
        dataMap.put("registrationid", registrationId);
        dataMap.put("uuid", uuid);
        String dataJson = JsonUtils.toJson(dataMap);
        requestParams.put("data", dataJson);
        requestParams.put("verify", buildVerify(dataJson, "1.0"));
        httpTask.setRequestParams(requestParams);
        httpTask.setCallback(okHttpCallback);

        // 2、发起请求接口调用
        OkHttpUtils.getInstance(context).post(httpTask, new CodeLoginResultParser(this));
    }

    /**
     * 获取短信验证码接口
     *
     * @param mobile  手机号
     * @param codeType  验证码的用途类型
     * @param okHttpCallback 回调接口
     */
    public void requestMobileCode(String mobile, String codeType, OKHttpCallback okHttpCallback) {
        // codeType is sent unchanged under the type key, so the caller chooses which purpose the
        // SMS code is for; MobileCodeResultParser maps the reply to CommonDataResult.
        OKHttpTask httpTask = new OKHttpTask(1607);

        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=verify/get_mobile_code");

        // 1、收集请求参数信息
        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("mobile", mobile);
        dataMap.put("type", codeType);
        String dataJson = JsonUtils.toJson(dataMap);
        requestParams.put("data", dataJson);
        requestParams.put("verify", buildVerify(dataJson, "1.0"));
        httpTask.setRequestParams(requestParams);
        httpTask.setCallback(okHttpCallback);

        // 2、发起请求接口调用
        OkHttpUtils.getInstance(context).post(httpTask, new MobileCodeResultParser(this));
    }

    /**
     * 使用短信验证码重置登录密码
     *
     * @param mobile			用户手机号
     * @param code				短信验证码
     * @param password			新密码
     * @param okHttpCallback 回调接口
     */
    public void resetLoginPassword(String mobile, String code, String password, OKHttpCallback okHttpCallback) {
        // Reset posts to user/update_login_pass, a different route from updateLoginPassword's
        // user/update_login_password, and identifies the user by mobile and SMS code instead of
        // user id and old password.
        OKHttpTask httpTask = new OKHttpTask(1608);

        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=user/update_login_pass");

        // 1、收集请求参数信息
        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("mobile", mobile);
        dataMap.put("code", code);
        dataMap.put("password", password);
        String dataJson = JsonUtils.toJson(dataMap);
        requestParams.put("data", dataJson);
        requestParams.put("verify", buildVerify(dataJson, "1.0"));
        httpTask.setRequestParams(requestParams);
        httpTask.setCallback(okHttpCallback);

        // 2、发起请求接口调用
        OkHttpUtils.getInstance(context).post(httpTask, new UpdateLoginPassResultParser(this));
    }

    /**
     * 密码登录接口
     *
     * @param mobile			手机号
     * @param password			密码
     * @param registrationId	注册Id
     * @param uuid				唯一标识
     * @param okHttpCallback 回调接口
     */
    public void loginByPassword(String mobile, String password, String registrationId, String uuid, OKHttpCallback okHttpCallback) {
        // Same request shape as loginByCode except that password replaces code and the route is
        // user/pass_login; PassLoginResultParser applies the same empty-data rewrite before
        // mapping to LoginData.
        OKHttpTask httpTask = new OKHttpTask(1604);
        
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=user/pass_login");

        // 1、收集请求参数信息
        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("mobile", mobile);
        dataMap.put("password", password);
        dataMap.put("registrationid", registrationId);
        dataMap.put("uuid", uuid);
        String dataJson = JsonUtils.toJson(dataMap);
        requestParams.put("data", dataJson);
        requestParams.put("verify", buildVerify(dataJson, "1.0"));
        httpTask.setRequestParams(requestParams);
        httpTask.setCallback(okHttpCallback);

        // 2、发起请求接口调用
        OkHttpUtils.getInstance(context).post(httpTask, new PassLoginResultParser(this));
    }

    /**
     * 用户注册接口
     *
     * @param mobile          手机号
     * @param code            验证码
     * @param password        登录密码
     * @param parentId        上级用户ID
     * @param okHttpCallback 回调接口
     */
    public void register(String mobile, String code, String password, String parentId, OKHttpCallback okHttpCallback) {
        // Registration sends mobile, code, password and parentId to user/register, and its reply
        // is mapped to RegisterData instead of LoginData.
        OKHttpTask httpTask = new OKHttpTask(1606);
        
        httpTask.setTag(tag);
        // Only register also keeps the mobile and password on the task itself, as obj1 and obj2,
        // apart from the data JSON.
        httpTask.setObj1(mobile);
        httpTask.setObj2(password);
        httpTask.setUrl(getBaseUrl() + "?s=user/register");

        // 1、收集请求参数信息
        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("mobile", mobile);
        dataMap.put("code", code);
        dataMap.put("password", password);
        dataMap.put("parentId", parentId);
        String dataJson = JsonUtils.toJson(dataMap);
        requestParams.put("data", dataJson);
        requestParams.put("verify", buildVerify(dataJson, "1.0"));
        httpTask.setRequestParams(requestParams);
        httpTask.setCallback(okHttpCallback);

        // 2、发起请求接口调用
        OkHttpUtils.getInstance(context).post(httpTask, new RegisterResultParser(this));
    }
}
