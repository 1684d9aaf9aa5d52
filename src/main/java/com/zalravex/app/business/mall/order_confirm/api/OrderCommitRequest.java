/*
 * Sends the order submit call. userId, addressId and the items map go into one JSON string, posted
 * as "data" with a "verify" value built from that same string. The POST goes through OkHttpUtils,
 * with CommitResultBuilder to parse the reply and the caller's callback to receive it.
 */
package com.zalravex.app.business.mall.order_confirm.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;
import com.zalravex.app.model.mall.order_confirm.request.CommitParam;

import java.util.HashMap;
import java.util.Map;

public class OrderCommitRequest extends BaseApi {

	public OrderCommitRequest(Context context, String tag) {
		super(context, tag);
	}

	public void commitOrder(String userId, String addressId,
			HashMap<String, CommitParam> items, OKHttpCallback callback) {
		// 2301 is the task id, which lets a shared callback tell this reply apart from others.
		OKHttpTask task = new OKHttpTask(2301);
		task.setTag(this.tag);
		task.setUrl(this.getBaseUrl() + "?s=order/submit");
		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("userId", userId);
		data.put("items", items);
		data.put("addressId", addressId);
		// The verify value must be built from this exact string, so data must not change after
		// serialization.
		String json = JsonUtils.toJson(data);
		params.put("data", json);
		// The second argument is empty here, while the confirm request passes "1.0".
		params.put("verify",  this.createVerify(json, ""));
		task.setRequestParams(((HashMap) params));
		LogUtils.logError("commitOrder--commitOrderaPI", "request=" + params);
		task.setCallback(callback);
		// The tag set above comes from the BaseApi instance, so requests started here share this
		// object's tag.
		OkHttpUtils.getInstance(this.context).post(task, new CommitResultBuilder(this));
	}
}
