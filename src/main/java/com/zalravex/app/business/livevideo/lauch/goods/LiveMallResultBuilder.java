/*
 * Parses the response body of the anchor recommend-list request. createResultObject forwards the
 * text to parseLiveMallResult, which logs it under the "test" tag and parses the JSON into a
 * LiveMallResult. The builder holds the LiveGoodsApi that created it.
 */
package com.zalravex.app.business.livevideo.lauch.goods;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.livevideo.launch.LiveMallResult;

/**
 * Description: 相关HTTP数据返回的解析器
 */
class LiveMallResultBuilder implements OKHttpResultBuilder {

    final LiveGoodsApi api;
    LiveMallResultBuilder(LiveGoodsApi api) {
        this.api = api;
    }

    public LiveMallResult parseLiveMallResult(String data) {
        LogUtils.logError("test","result="+data);
        return JsonUtils.fromJson(data, LiveMallResult.class);
    }

    @Override
    public Object createResultObject(String data) {
        return parseLiveMallResult(data);
    }
}
