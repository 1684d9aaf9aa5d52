/*
 * Builds and posts the payment requests: recharge orders, cashier lookup, wallet payment,
 * front-end payment confirmation and payment signing. Each method follows one pattern: create an
 * OKHttpTask with its own id, tag it with the inherited tag, point it at the base URL plus a route
 * query, serialize the arguments to JSON as the data parameter, sign that JSON with createVerify
 * as the verify parameter, and post through the shared OkHttpUtils instance. The result builder
 * passed with each post decides which model class the response text becomes, and cashier and sign
 * pick that builder from their arguments.
 */
package com.zalravex.app.common.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class PayApi extends BaseApi {

    public PayApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 充值下单
     * @param money 充值金额
     */
    public void recharge(String userId, String money, OKHttpCallback taskCallback) {

        OKHttpTask task = new OKHttpTask(6005);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=recharge/add");

        HashMap<String, String> requestParams = new HashMap<String, String>();
        // money is sent as a string exactly as given; nothing here checks its format or range.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("userId", userId);
        data.put("money", money);
        // dataJson is built once and used for both data and verify, so the two parameters always
        // describe the same text.
        String dataJson = JsonUtils.toJson(data);
        requestParams.put("data", dataJson);
        String verify = createVerify(dataJson, "");
        requestParams.put("verify", verify);
        task.setRequestParams(requestParams);
        task.setCallback(taskCallback);

        OkHttpUtils.getInstance(context).post(task, new UpgradeOrderResultBuilder(this));
    }

    /**
     * 收银台
     * @param type 订单类型，join、task 各有对应的结果解析，其他类型按通用结果解析
     */
    public void cashier(String userId, String orderId, String type, OKHttpCallback taskCallback) {

        OKHttpTask task = new OKHttpTask(6001);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=pay/cashier");
        task.setCallback(taskCallback);

        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("userId", userId);
        data.put("orderId", orderId);
        data.put("type", type);
        String dataJson = JsonUtils.toJson(data);
        requestParams.put("data", dataJson);
        String verify = createVerify(dataJson, "");
        requestParams.put("verify", verify);
        task.setRequestParams(requestParams);

        // equals is called on the literal, so a null type falls through to the common builder
        // instead of throwing; for example type "task" yields TaskCashierPayData, while "vip" or
        // null yields CommonCashierPayData.
        if ("join".equals(type)) {
            OkHttpUtils.getInstance(context).post(task, new RankCashierPayResultBuilder(this));
        } else if ("task".equals(type)) {
            OkHttpUtils.getInstance(context).post(task, new TaskCashierPayResultBuilder(this));
        } else {
            OkHttpUtils.getInstance(context).post(task, new CommonCashierPayResultBuilder(this));
        }
    }

    /**
     * 钱包余额支付
     * @param paypass 支付密码
     */
    public void walletPay(String userId, String orderId, String type,String paypass,String packageId, OKHttpCallback taskCallback) {

        OKHttpTask task = new OKHttpTask(6003);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=pay/wallet_pay");
        task.setCallback(taskCallback);

        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("userId", userId);
        data.put("orderId", orderId);
        data.put("type", type);
        // paypass is sent as passed in, inside the same signed data JSON as the order fields.
        data.put("paypass", paypass);
        // The packageId argument goes out under the key package, the same key sign uses.
        data.put("package", packageId);

        String dataJson = JsonUtils.toJson(data);
        requestParams.put("data", dataJson);
        String verify = createVerify(dataJson, "");
        requestParams.put("verify", verify);
        task.setRequestParams(requestParams);

        // The response is mapped onto the generic BaseResult rather than a payment-specific model.
        OkHttpUtils.getInstance(context).post(task, new BaseResultBuilder(this));

    }


    /**
     * 前端支付回调，向后台确认订单支付状态
     */
    public void frontCallback(String userId, String orderId, String type, OKHttpCallback taskCallback) {

        OKHttpTask task = new OKHttpTask(6004);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=pay/front_callback");
        task.setCallback(taskCallback);

        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("userId", userId);
        data.put("orderId", orderId);
        data.put("type", type);
        String dataJson = JsonUtils.toJson(data);
        requestParams.put("data", dataJson);
        String verify = createVerify(dataJson, "");
        requestParams.put("verify", verify);
        task.setRequestParams(requestParams);

        OkHttpUtils.getInstance(context).post(task, new CommonDataResultBuilder(this));
    }

    /**
     * 获取支付签名
     * @param pay 支付方式，wxpay 或 alipay；其他值不发起请求
     */
    public void sign(String userId, String orderId, String type, String pay, String packageId, OKHttpCallback taskCallback) {

        OKHttpTask task = new OKHttpTask(6002);

        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=pay/sign");
        task.setCallback(taskCallback);

        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("userId", userId);
        data.put("orderId", orderId);
        data.put("type", type);
        data.put("pay", pay);
        data.put("package", packageId);
        String dataJson = JsonUtils.toJson(data);
        requestParams.put("data", dataJson);
        String verify = createVerify(dataJson, "");
        requestParams.put("verify", verify);
        task.setRequestParams(requestParams);

        // The request and its signature are fully built before this choice, yet post happens only
        // in these two branches, so for any other pay value, null included, the task is dropped
        // and taskCallback is never handed to the HTTP layer; matching is case-sensitive, so
        // "WXPAY" is not handled.
        if ("wxpay".equals(pay)) {
            OkHttpUtils.getInstance(context).post(task, new WxPaySignResultBuilder(this));
        } else if ("alipay".equals(pay)) {
            OkHttpUtils.getInstance(context).post(task, new AliPaySignResultBuilder(this));
        }
    }
}
