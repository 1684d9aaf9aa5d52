/*
 * Sends the order list, cancel and confirm-receipt requests to the shop backend through
 * OkHttpUtils. Each public method creates an OKHttpTask with its own id (2201, 2202 or 2203), the
 * instance tag, and a URL made of the base URL plus an action query. It packs its arguments into a
 * string map, serializes that map to JSON and sends it as the data parameter, next to a verify
 * value derived from that same string. A matching result builder parses the response before it
 * reaches the caller's callback.
 */
package com.zalravex.app.business.mall.order.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单接口
 * 2201：订单列表
 * 2202：订单取消
 * 2203：确认收货
 */

public class OrderApi extends BaseApi {

    public OrderApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 订单列表
     */
    public void getOrderList(String userId, String type, int page, int limit, OKHttpCallback call) {
        // The task id lets a callback's onSuccess tell this response apart from other requests
        // that share the same callback.
        OKHttpTask task = new OKHttpTask(2201);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=order/lists");

        HashMap<String, String> map = new HashMap<>();
        // page and limit are sent as strings; for example, page 2 and limit 10 become "2" and "10"
        // inside the JSON.
        String data = JsonUtils.toJson(initOrderListDate(userId, type, String.valueOf(page), String.valueOf(limit)));
        map.put("data", data);
        // verify is computed from the exact JSON string stored under data, so data must not change
        // after this line.
        map.put("verify", createVerify(data, ""));
        task.setRequestParams(map);

        LogUtils.logError("test","request=" + map);

        task.setCallback(call);
        // OrderListResultBuilder parses the body first, so the result handed on carries an
        // OrderData rather than raw text.
        OkHttpUtils.getInstance(context).post(task, new OrderListResultBuilder(this));
    }

    private Map<String, String> initOrderListDate(String userId, String type, String page, String limit) {
        Map<String, String> map;
        map = new HashMap<>();
        map.put("userId", userId);
        map.put("type", type);
        map.put("page", page);
        map.put("limit", limit);
        return map;
    }

    /**
     * 确认收货
     */
    public void confirmShipping (String userId, String orderId, OKHttpCallback call){
        OKHttpTask task = new OKHttpTask(2203);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=order/confirm_shipping");
        HashMap<String, String> map = new HashMap<>();
        String data = JsonUtils.toJson(initUserOrderDate(userId, orderId));
        map.put("data", data);
        map.put("verify", createVerify(data, ""));
        task.setRequestParams(map);

        LogUtils.logError("test","request=" + map);

        task.setCallback(call);
        // ShippingResultBuilder turns the reply into a CommonDataResult.
        OkHttpUtils.getInstance(context).post(task, new ShippingResultBuilder(this));
    }
    private Map<String, String> initUserOrderDate(String userId, String orderId) {
        Map<String, String> map;
        map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderId", orderId);
        return map;
    }

    /**
     * 取消订单
     */
    public void cancelOrder (String userId, String orderId, String cancelRemarks, OKHttpCallback call){
        OKHttpTask task = new OKHttpTask(2202);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=order/cancel");
        HashMap<String, String> map = new HashMap<>();
        String data = JsonUtils.toJson(initCancelDate(userId, orderId, cancelRemarks));
        map.put("data", data);
        map.put("verify", createVerify(data, ""));
        task.setRequestParams(map);

        LogUtils.logError("test","request=" + map);

        task.setCallback(call);
        // CancelResultBuilder parses the reply as a CommonDataResult, the same shape used for
        // confirm receipt.
        OkHttpUtils.getInstance(context).post(task, new CancelResultBuilder(this));
    }
    private Map<String, String> initCancelDate(String userId, String orderId, String cancelRemarks) {
        Map<String, String> map;
        map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderId", orderId);
        map.put("cancelRemarks", cancelRemarks);
        return map;
    }


}
