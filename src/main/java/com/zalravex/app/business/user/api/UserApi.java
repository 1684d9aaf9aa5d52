/*
 * Builds and posts the user-account HTTP requests. Each method creates an OKHttpTask with its own
 * numeric id, tags it with the inherited tag, targets getBaseUrl() plus a "?s=user/..." route and
 * sends a form with two fields. "data" is the JSON of the method's parameters, and "verify" is
 * createVerify over that same JSON string with "1.0", so data must not change after verify is
 * computed. The caller's OKHttpCallback gets the outcome, and a fresh result builder created
 * around this api goes with each task to post.
 */
package com.zalravex.app.business.user.api;

import android.content.Context;
import android.text.TextUtils;

import com.melrifen.base.util.DateUtils;
import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.api.BaseApi;

import java.util.Date;
import java.util.HashMap;

public class UserApi extends BaseApi {

    public UserApi(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * 退出登录
     */
    public void logout(OKHttpCallback callback) {
        // Ids run from 5901 to 5908 across this class, one per route; a callback shared between
        // requests tells the responses apart by these ids.
        OKHttpTask task = new OKHttpTask(5903);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=user/login_out");
        HashMap<String, String> p = new HashMap<>();
        // The payload is the literal empty JSON object, so verify is computed over "{}" and no
        // user id is sent.
        String data = "{}";
        p.put("data", data);
        p.put("verify", createVerify(data, "1.0"));
        task.setRequestParams(p);
        task.setCallback(callback);
        OkHttpUtils.getInstance(this.context).post(task, new CommonResultBuilder(this));
    }

    /**
     * 获取用户资料
     *
     * @param userId
     */
    public void getUserInfo(String userId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(5901);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=user/info");
        HashMap<String, String> p = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        // userId is the only field; for userId "42" the signed data is {"userId":"42"}.
        params.put("userId", userId);
        String data = JsonUtils.toJson(params);
        p.put("data", data);
        p.put("verify", createVerify(data, "1.0"));
        task.setRequestParams(p);
        task.setCallback(callback);
        OkHttpUtils.getInstance(this.context).post(task, new UserInfoResultBuilder(this));
    }

    /**
     * 更新用户资料
     * 用户资料包括用户头像、用户名、性别、地区、出生日期和签名。
     *
     * @param userId
     * @param gbCode
     * @param birthday
     * @param avatar
     * @param signature
     * @param callback
     */
    public void updateUserInfo(String userId, String name, int sex, String gbCode, long birthday, String avatar, String signature, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(5902);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=user/update_info");
        HashMap<String, String> p = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);

        // Optional fields are added only when set: an empty name, sex of 0 or less, an empty
        // gbCode, birthday of 0 or less and an empty avatar are all left out of the JSON.
        if (!TextUtils.isEmpty(name)) {
            params.put("userName", name);
        }

        if (sex > 0) {
            // sex is sent as a decimal string, for example 2 becomes "2".
            params.put("sex", "" + sex);
        }

        if (!TextUtils.isEmpty(gbCode)) {
            params.put("gbCode", gbCode);
        }

        if (birthday > 0) {
            // birthday is epoch milliseconds and is sent as a date string in the yyyy-MM-dd
            // pattern, formatted by DateUtils.
            params.put("birthday", "" + DateUtils.format("yyyy-MM-dd", new Date(birthday)));
        }

        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }

        // signature has no guard and is always put, even when null or empty, unlike the fields
        // above.
        params.put("signature", signature);

        // Serialized once every optional field is decided; data and verify come from this one
        // string, so they agree whatever key order the HashMap produces.
        String data = JsonUtils.toJson(params);
        p.put("data", data);
        p.put("verify", createVerify(data, "1.0"));
        task.setRequestParams(p);
        task.setCallback(callback);
        OkHttpUtils.getInstance(this.context).post(task, new LoggedCommonResultBuilder(this));
    }

    /**
     * 验证码验证
     *
     * @param mobile
     * @param code
     * @param callback
     */
    public void validateCode(String mobile, String code, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(5906);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=user/code_validation");
        HashMap<String, String> p = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        // userId comes from the current UserSession, not from a parameter, so the value sent is
        // whatever the session holds at call time.
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("mobile", mobile);
        params.put("code", code);
        String data = JsonUtils.toJson(params);
        p.put("data", data);
        p.put("verify", createVerify(data, "1.0"));
        task.setRequestParams(p);
        task.setCallback(callback);
        OkHttpUtils.getInstance(this.context).post(task, new SimpleCommonResultBuilder(this));
    }

    /**
     * 设置支付密码
     *
     * @param userId
     * @param payPassword
     * @param confirmPass
     * @param callback
     */
    public void setPayPass(String userId, String payPassword, String confirmPass, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(5907);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=user/set_pay_pass");
        HashMap<String, String> p = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Both passwords are sent as given; this method does not compare them.
        params.put("payPassword", payPassword);
        params.put("confirmPass", confirmPass);
        String data = JsonUtils.toJson(params);
        p.put("data", data);
        p.put("verify", createVerify(data, "1.0"));
        task.setRequestParams(p);
        task.setCallback(callback);
        OkHttpUtils.getInstance(this.context).post(task, new RawCommonResultBuilder(this));
    }

    /**
     * 修改登录密码
     *
     * @param userId
     * @param oldPassword
     * @param newPassword
     * @param confirmPass
     * @param callback
     */
    public void changeLoginPassword(String userId, String oldPassword, String newPassword, String confirmPass, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(5904);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=user/update_login_password");
        HashMap<String, String> p = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        // All three passwords are sent exactly as passed, with no comparison before sending.
        params.put("userId", userId);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        params.put("confirmPass", confirmPass);
        String data = JsonUtils.toJson(params);
        p.put("data", data);
        p.put("verify", createVerify(data, "1.0"));
        task.setRequestParams(p);
        task.setCallback(callback);
        OkHttpUtils.getInstance(this.context).post(task, new CountResultBuilder(this));
    }

    /**
     * 修改支付密码
     *
     * @param userId
     * @param oldPayPass
     * @param payPassword
     * @param confirmPass
     * @param mobile
     * @param code
     * @param callback
     *
     */
    public void changePayPassword(String userId, String oldPayPass, String payPassword, String confirmPass, String mobile, String code, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(5905);
        task.setTag(tag);
        // This route is ?s=user/set_pay_password, unlike setPayPass's ?s=user/set_pay_pass; the
        // two must not be swapped.
        task.setUrl(getBaseUrl() + "?s=user/set_pay_password");
        HashMap<String, String> p = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        // Every field is put even when null or empty, unlike the guarded fields in updateUserInfo.
        params.put("userId", userId);
        params.put("oldPayPass", oldPayPass);
        params.put("payPassword", payPassword);
        params.put("confirmPass", confirmPass);
        params.put("mobile", mobile);
        params.put("code", code);

        String data = JsonUtils.toJson(params);
        p.put("data", data);
        p.put("verify", createVerify(data, "1.0"));
        task.setRequestParams(p);
        task.setCallback(callback);
        OkHttpUtils.getInstance(this.context).post(task, new PlainCommonResultBuilder(this));
    }

    /**
     * 获取环信用户信息
     */
    public void getHxUserInfo(String userId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(5908);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=user/hx_user_info");
        HashMap<String, String> p = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);

        String data = JsonUtils.toJson(params);
        p.put("data", data);
        p.put("verify", createVerify(data, "1.0"));
        task.setRequestParams(p);
        task.setCallback(callback);
        OkHttpUtils.getInstance(this.context).post(task, new HxInfoResultBuilder(this));
    }
}
