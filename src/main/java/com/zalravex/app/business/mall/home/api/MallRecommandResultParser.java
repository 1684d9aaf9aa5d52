/*
 * Turns a raw recommended-goods response body into a MallRecommandResult. It logs the body,
 * rewrites each empty page string to "0", logs again and deserialises it with JsonUtils. A null
 * body throws at the contains call.
 */
package com.zalravex.app.business.mall.home.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.home.MallRecommandResult;

class MallRecommandResultParser implements OKHttpResultBuilder {
    final MallHomeApi api;

    MallRecommandResultParser(MallHomeApi api) {
        this.api = api;
    }


    public MallRecommandResult parse(String result) {
        LogUtils.logError("orderdata--CollectListApi", "result=" + result);
        // Every "page":"" in the body, at any nesting depth, becomes "page":"0" before parsing.
        if (result.contains("\"page\":\"\"")) {
            result = result.replace("\"page\":\"\"", "\"page\":\"0\"");
        }
        LogUtils.logError("orderdata--CollectListApireplace", "result=" + result);
        return JsonUtils.fromJson(result, MallRecommandResult.class);
    }


    @Override
    public Object createResultObject(String result) {
        return parse(result);
    }
}
