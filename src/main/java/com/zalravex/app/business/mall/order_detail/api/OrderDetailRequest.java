/*
 * Sends the order-detail request. The user and order ids are serialized to one JSON string, which
 * goes out as the "data" form field. A "verify" value is built from that same string and sent with
 * it. The form is posted through the shared OkHttp helper, OrderDetailResultBuilder parses the
 * reply, and the caller's callback receives it.
 */
package com.zalravex.app.business.mall.order_detail.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailRequest extends BaseApi {
    public OrderDetailRequest(Context context, String tag) {
        super(context, tag);
    }

    public void requestOrderDetail(String userId, String orderId, OKHttpCallback callBack) {
        // The id 2501 is what callbacks read through getId() to tell this reply apart from others
        // that share the same callback.
        OKHttpTask task = new OKHttpTask(2501);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=order/detail");
        HashMap<String, String> params = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        data.put("orderId", orderId);
        String dataValues = JsonUtils.toJson(data);
        params.put("data", dataValues);
        // verify is built from the exact string placed in "data", so any change to the sent data
        // has to happen before serialization.
        params.put("verify", createVerify(dataValues, ""));
        task.setRequestParams(params);
        LogUtils.logError("orderdata--OrderDetailaPI", "request=" + params);
        task.setCallback(callBack);
        OkHttpUtils.getInstance(context).post(task, new OrderDetailResultBuilder(this));
    }
}
