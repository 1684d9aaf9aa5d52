/*
 * Parses the user's card-list response into a BankCardInfoResult, logging the raw body first.
 */
package com.zalravex.app.business.my_wallet.bindbank.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.bindbank.BankCardInfoResult;

/**
 * @Filename: BankCardInfoParser.java
 */
/* package */ class BankCardInfoParser implements OKHttpResultBuilder {

    /* package */ BankCardInfoParser(BankCardApi api) {
    }

    @Override
    public Object createResultObject(String content) {
        return parseBankCardInfo(content);
    }

    public BankCardInfoResult parseBankCardInfo(String result) {
        LogUtils.logError("test", "result=" + result);
        // An empty string in data is rewritten as an empty object, so {"data":""} becomes
        // {"data":{}} and maps onto an object field. The content must not be null.
        if (result.contains("\"data\":\"\"")) {
            result = result.replace("\"data\":\"\"", "\"data\":{}");
        }
        return JsonUtils.fromJson(result, BankCardInfoResult.class);
    }
}
