/*
 * Turns the body of the order submit response into an OrderCommitData. createResultObject, the
 * OKHttpResultBuilder method, hands the string to parseCommitResult, which logs it at error level
 * and maps it with JsonUtils.
 */
package com.zalravex.app.business.mall.order_confirm.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.order_confirm.commit.OrderCommitData;

class CommitResultBuilder implements OKHttpResultBuilder {
	/**
	 * Kept from the constructor; neither method reads it.
	 */
	final OrderCommitRequest owner;

	CommitResultBuilder(OrderCommitRequest request) {
		super();
		owner = request;
	}

	public Object createResultObject(String result) {
		return CommitResultBuilder.this.parseCommitResult(result);
	}

	public OrderCommitData parseCommitResult(String result) {
		LogUtils.logError("commitOrder--commitOrderPI", "result=" + result);
		return JsonUtils.fromJson(result, OrderCommitData.class);
	}
}
