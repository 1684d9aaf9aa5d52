/*
 * Client for the bank-card endpoints: the bank list, the user's cards, binding a card and
 * unbinding one. Each method follows one pattern. It builds an OKHttpTask tagged with the shared
 * tag and points it at the base URL plus an action query. It sends the JSON payload in a data
 * field beside a verify value built from that same JSON and "1.0". Finally it posts the task with
 * a parser that turns the response body into a result object for the caller's callback.
 */
package com.zalravex.app.business.my_wallet.bindbank.request;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

/**
 * 绑定银行卡
 */
public class BankCardApi extends BaseApi {

    /**
     * The tag given here is set on every task this client posts.
     */
    public BankCardApi(Context ctx, String tag) {
        super(ctx, tag);
    }


    /**
     * 银行列表
     *
     * @param task task
     */
    public void loadBankList(OKHttpCallback task) {
        OKHttpTask httpTask = new OKHttpTask(3903);
        httpTask.setTag(tag);
        String url = getBaseUrl() + "?s=user/bank_list";
        httpTask.setUrl(url);
        HashMap<String, String> params = new HashMap<String, String>();

        // The bank list takes no arguments, so the payload is an empty JSON object, which still
        // goes through buildVerify.
        String json = "{}";
        params.put("data", json);
        params.put("verify", buildVerify(json, "1.0"));
        httpTask.setRequestParams(params);
        httpTask.setCallback(task);
        OkHttpUtils.getInstance(context).post(httpTask, new BankListParser(this));
    }


    /**
     * 用户银行卡列表
     *
     * @param userId   用户id
     * @param callback caller
     */
    public void loadUserBankCards(String userId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(3901);
        task.setTag(tag);
        String url = getBaseUrl() + "?s=user/user_bank_list";
        task.setUrl(url);

        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // The same serialised string is used for data and for buildVerify, so the two always
        // match.
        String json = JsonUtils.toJson(map);
        params.put("data", json);
        params.put("verify", buildVerify(json, "1.0"));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new BankCardInfoParser(this));
    }


    /**
     * 绑定银行卡
     *
     * @param userId          用户id
     * @param bankAccountName 开户人姓名
     * @param bankCardNumber  银行卡号
     * @param bankId          银行id
     * @param bankBranches    开户地
     */
    public void bindBankCard(String userId,
                             String bankAccountName,
                             String bankCardNumber,
                             int bankId,
                             String bankBranches,
                             OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(3902);
        task.setTag(tag);
        String url = getBaseUrl() + "?s=user/bind_bank_card";
        task.setUrl(url);

        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("bankAccountName", bankAccountName);
        map.put("bankCardNumber", bankCardNumber);
        // The map holds only strings, so bankId is converted to text; for example, 12 becomes
        // "12".
        map.put("bankId", bankId + "");
        map.put("bankBranches", bankBranches);
        String json = JsonUtils.toJson(map);
        params.put("data", json);
        params.put("verify", buildVerify(json, "1.0"));
        task.setRequestParams(params);
        task.setCallback(callback);
        // The reply is parsed into a plain BaseResult.
        OkHttpUtils.getInstance(context).post(task, new BaseResultParser(this));
    }


    /**
     * 解绑银行卡
     *
     * @param userId   用户id
     * @param id       银行卡id
     * @param payPass  支付密码
     * @param callback caller
     */
    public void unbindBankCard(String userId, String id, String payPass, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(3904);
        task.setTag(tag);
        String url = getBaseUrl() + "?s=user/un_bind_bank_card";
        task.setUrl(url);

        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("id", id);
        // The payment password travels inside the JSON data field of the POST body.
        map.put("payPass", payPass);
        String json = JsonUtils.toJson(map);
        params.put("data", json);
        params.put("verify", buildVerify(json, "1.0"));
        task.setRequestParams(params);
        task.setCallback(callback);
        // Unbind replies are parsed into a CommonDataResult.
        OkHttpUtils.getInstance(context).post(task, new CommonDataParser(this));
    }
}
