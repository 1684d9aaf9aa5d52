/*
 * Turns the account-log response body into a FinancialData object by JSON deserialization, logging
 * the raw text first. The HTTP layer calls createResultObject, which delegates to
 * parseFinancialData. The result then reaches the caller's callback.
 */
package com.zalravex.app.business.my_wallet.financial_detail.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.financial.FinancialData;

class AccountLogResultBuilder implements OKHttpResultBuilder {

    final AccountLogApi api;

    AccountLogResultBuilder(AccountLogApi api) {
        this.api = api;
    }

    public FinancialData parseFinancialData(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, FinancialData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseFinancialData(result);
    }
}
