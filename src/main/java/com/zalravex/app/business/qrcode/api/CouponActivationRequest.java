/*
 * Builds and sends a coupon activation POST. The URL is BaseApi's base URL plus the query
 * "s=coupons/activation". The user id and coupon number are serialised to JSON and sent as the
 * "data" field, with a "verify" field derived from that JSON. CouponResultBuilder turns the reply
 * into a CouponData, and the caller's OKHttpCallback receives the outcome.
 */
package com.zalravex.app.business.qrcode.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

/**
 * 优惠券激活
 */
public class CouponActivationRequest extends BaseApi{
    public CouponActivationRequest(Context context, String urlTag) {
        super(context, urlTag);
    }

    public void activateCoupon(String userId, String number, OKHttpCallback okHttpCallback){
        // The task id 4401 travels with the task, so a shared callback can tell this response
        // apart from other requests.
        OKHttpTask httpTask = new OKHttpTask(4401);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=coupons/activation");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, Object> objectParams = new HashMap<>();
        objectParams.put("userId", userId);
        objectParams.put("number", number);
        String json = JsonUtils.toJson(objectParams);
        params.put("data", json);
        // The verify value is computed from the exact JSON string sent in "data", so both fields
        // must come from the same serialisation.
        params.put("verify", createVerify(json, ""));
        httpTask.setRequestParams(params);
        httpTask.setCallback(okHttpCallback);
        OkHttpUtils.getInstance(context).post(httpTask, new CouponResultBuilder(this));
    }

}
