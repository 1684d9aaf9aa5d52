/*
 * Turns the subscribe response into a CommonDataResult with JsonUtils, logging the raw text first.
 * createResultObject is the OKHttpResultBuilder entry point and simply delegates to parseResult.
 */
package com.zalravex.app.business.mall.seckill.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class SubscribeResultBuilder implements OKHttpResultBuilder {

    final SeckillApi api;

    SubscribeResultBuilder(SeckillApi api) {
        this.api = api;
    }

    public CommonDataResult parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return this.parseResult(result);
    }
}
