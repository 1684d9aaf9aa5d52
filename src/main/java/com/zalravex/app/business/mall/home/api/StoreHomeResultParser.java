/*
 * Turns a raw shop information response body into a StoreHomeResult. It logs the body, rewrites
 * each empty page string to "0", logs again and deserialises it with JsonUtils. The body must be
 * non-null, because contains runs on it before anything else.
 */
package com.zalravex.app.business.mall.home.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.home.StoreHomeResult;

class StoreHomeResultParser implements OKHttpResultBuilder {
    final StoreHomeApi api;

    StoreHomeResultParser(StoreHomeApi api) {
        this.api = api;
    }


    public StoreHomeResult parse(String result) {
        LogUtils.logError("orderdata--CollectListApi", "result=" + result);
        // replace rewrites every match, so a body with two empty page fields gets "0" in both.
        if (result.contains("\"page\":\"\"")) {
            result = result.replace("\"page\":\"\"", "\"page\":\"0\"");
        }
        LogUtils.logError("orderdata--CollectListApireplace", "result=" + result);
        return JsonUtils.fromJson(result, StoreHomeResult.class);
    }


    @Override
    public Object createResultObject(String result) {
        return parse(result);
    }
}
