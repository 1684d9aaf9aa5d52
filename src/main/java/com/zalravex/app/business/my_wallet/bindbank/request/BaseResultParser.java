/*
 * Maps the bind-card response body onto a BaseResult after logging the raw text;
 * BankCardApi.bindBankCard posts with it.
 */
package com.zalravex.app.business.my_wallet.bindbank.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.BaseResult;

/**
 * 通用结果解析器
 */
/* package */ class BaseResultParser implements OKHttpResultBuilder {

    /* package */ BaseResultParser(BankCardApi api) {
    }

    @Override
    public Object createResultObject(String content) {
        return parseBaseResult(content);
    }

    public BaseResult parseBaseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, BaseResult.class);
    }
}
