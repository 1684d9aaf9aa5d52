/*
 * Turns the bank-list response body into a BankListResult for the callback given to
 * BankCardApi.loadBankList, logging the raw text first.
 */
package com.zalravex.app.business.my_wallet.bindbank.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.bindbank.BankListResult;

/**
 * 银行列表Parser
 */
/* package */ class BankListParser implements OKHttpResultBuilder {


    /* package */ BankListParser(BankCardApi api) {

    }

    @Override
    public Object createResultObject(String content) {
        return parseBankList(content);
    }

    public BankListResult parseBankList(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, BankListResult.class);
    }
}
