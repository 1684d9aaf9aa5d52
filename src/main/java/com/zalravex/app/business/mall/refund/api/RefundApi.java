/*
 * Sends the four refund POST requests: express list, apply-return info, express posting and the
 * return application. Each method builds an OKHttpTask with its own id, the instance tag and a
 * "?s=" route on the base URL. It sends its arguments as one JSON string under "data", with a
 * "verify" value from createVerify. The task goes to OkHttpUtils with a result builder that parses
 * the reply into the model the callback receives. Nothing is returned; results arrive only through
 * the callback.
 */
package com.zalravex.app.business.mall.refund.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;

import java.util.HashMap;
import java.util.List;

/**
 * ================================================
 *
 * 描    述：退款
 * ================================================
 */
public class RefundApi extends com.zalravex.app.common.api.BaseApi {

    public RefundApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 物流信息列表
     * @param callback
     */
    public void getExpressInfo(OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(2703);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=order/get_express");
        HashMap<String, String> map = new HashMap<>();
        map.put("data", "{}");
        map.put("verify", createVerify("", ""));
        task.setRequestParams(map);
        task.setCallback(callback);
        // ExpressDataResultBuilder parses the reply into OrderExpressData before the callback sees
        // it.
        OkHttpUtils.getInstance(context).post(task, new ExpressDataResultBuilder(this));
    }

    /**
     * 获取退款申请信息
     * @param orderId
     * @param callback
     */
    public void getApplyReturnInfo(String userId, String orderId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(2701);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=order/apply_return_info");
        HashMap<String, String> map = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("userId",userId);
        // The orderId argument travels under the key "recId".
        params.put("recId", orderId);
        String data = JsonUtils.toJson(params);
        map.put("data", data);
        // verify is built from the exact data string that is sent. Any change to params must
        // therefore happen before toJson runs, or the two will differ.
        map.put("verify", createVerify(data, ""));
        task.setRequestParams(map);
        task.setCallback(callback);
        // RefundDataResultBuilder turns this reply into OrderRefundData.
        OkHttpUtils.getInstance(context).post(task, new RefundDataResultBuilder(this));
    }

    /**
     * 便捷寄送
     * @param callback
     */
    public void postExpress(String userId, String recId, String express, String expressNo, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(2704);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=order/express_post");
        HashMap<String, String> map = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("userId",userId);
        params.put("recId", recId);
        params.put("express", express);
        params.put("expressNo", expressNo);
        String data = JsonUtils.toJson(params);
        map.put("data", data);
        map.put("verify", createVerify(data, ""));
        task.setRequestParams(map);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new ExpressPostResultBuilder(this));
    }

    /**
     * 退货申请
     * @param orderGoodsId 退款订单cid
     * @param reason 订单退货商品描述
     * @param goodsNumber 退货数量
     * @param url 图片地址 fileurlTmp
     * @param callback
     */
    public void applyReturn(String userId, String orderGoodsId, String reason, String goodsNumber, String step, List<String> url, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(2702);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=order/apply_return");
        HashMap<String, String> map = new HashMap<>();
        // Values are Objects here, so the url list is serialised as a JSON array under
        // "fileurlTmp" rather than as a string. step travels as "returnRank" and goodsNumber as
        // "returnGoodsNumber".
        HashMap<String,Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("orderGoodsId", orderGoodsId);
        params.put("returnReason", reason);
        params.put("returnGoodsNumber", goodsNumber);
        params.put("returnRank", step);
        params.put("fileurlTmp", url);
        String data = JsonUtils.toJson(params);
        map.put("data", data);
        map.put("verify", createVerify(data, ""));
        task.setRequestParams(map);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new ApplyReturnResultBuilder(this));
    }
}
