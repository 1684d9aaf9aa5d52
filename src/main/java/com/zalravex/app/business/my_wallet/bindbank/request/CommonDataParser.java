/*
 * Maps the unbind-card response body onto a CommonDataResult after logging it;
 * BankCardApi.unbindBankCard is the method that posts with it.
 */
package com.zalravex.app.business.my_wallet.bindbank.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

/**
 * 通用jsonData解析器
 */
/* package */ class CommonDataParser implements OKHttpResultBuilder {

    /* package */ CommonDataParser(BankCardApi api) {
    }

    @Override
    public Object createResultObject(String content) {
        return parseCommonData(content);
    }

    public CommonDataResult parseCommonData(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }
}
