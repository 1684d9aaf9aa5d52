/*
 * Turns the seckill list response into a MallSeckillResult with JsonUtils, logging the raw text
 * first. createResultObject is the OKHttpResultBuilder entry point and delegates to the typed
 * parseResult.
 */
package com.zalravex.app.business.mall.seckill.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.seckill.MallSeckillResult;

class MallSeckillResultBuilder implements OKHttpResultBuilder {

    final SeckillApi api;

    MallSeckillResultBuilder(SeckillApi api) {
        this.api = api;
    }

    public MallSeckillResult parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, MallSeckillResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return this.parseResult(result);
    }
}
