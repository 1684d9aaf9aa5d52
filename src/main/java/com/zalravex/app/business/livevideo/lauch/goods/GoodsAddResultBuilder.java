/*
 * Turns the raw response body of the add-goods request into a CommonDataResult. createResultObject
 * passes the text to parseCommonResult, which logs it under the "test" tag and then parses it as
 * JSON.
 */
package com.zalravex.app.business.livevideo.lauch.goods;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class GoodsAddResultBuilder implements OKHttpResultBuilder {
    
    final LiveGoodsApi api;
    GoodsAddResultBuilder(LiveGoodsApi api) {
        this.api = api;
    }

    public CommonDataResult parseCommonResult(String data) {
        LogUtils.logError("test","result="+data);
        return JsonUtils.fromJson(data, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String data) {
        return parseCommonResult(data);
    }
}
