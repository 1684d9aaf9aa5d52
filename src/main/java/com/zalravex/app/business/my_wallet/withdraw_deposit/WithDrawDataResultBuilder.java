/*
 * Turns the withdraw-data response body into a WithDrawData object by JSON deserialization,
 * logging the raw text first. The HTTP layer calls createResultObject, which delegates to
 * parseWithDrawData.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.withdraw.commit.WithDrawData;

class WithDrawDataResultBuilder implements OKHttpResultBuilder {

    final WithdrawApi api;

    WithDrawDataResultBuilder(WithdrawApi api) {
        this.api = api;
    }

    public WithDrawData parseWithDrawData(String result) {
        LogUtils.logError("orderdata--WithDrawData","result="+result);
        return JsonUtils.fromJson(result, WithDrawData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseWithDrawData(result);
    }
}
