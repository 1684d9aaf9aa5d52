/*
 * Turns the withdrawal-submit response body into a CommonDataResult by JSON deserialization,
 * logging the raw text first. The HTTP layer calls createResultObject, which delegates to
 * parseCommonResult.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class WithdrawResultBuilder implements OKHttpResultBuilder {

    final WithdrawApi api;

    WithdrawResultBuilder(WithdrawApi api) {
        this.api = api;
    }

    public CommonDataResult parseCommonResult(String result) {
        LogUtils.logError("orderdata--WithdrawApi","result="+result);
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseCommonResult(result);
    }
}
