/*
 * Converts the article list response: createResultObject hands the raw JSON to parse, which logs
 * it and maps it onto ArticleListResult via JsonUtils.
 */
package com.zalravex.app.business.home.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.home.ArticleListResult;

class ArticleListResultBuilder implements OKHttpResultBuilder {

    final AdvertRequest request;

    ArticleListResultBuilder(AdvertRequest request) {
        this.request = request;
    }

    @Override
    public Object createResultObject(String json) {
        return parse(json);
    }

    public ArticleListResult parse(String json) {
        LogUtils.logError("test", "result=" + json);
        // The parsed object is returned as is, with no checks on its fields.
        ArticleListResult result = JsonUtils.fromJson(json, ArticleListResult.class);

        return result;
    }
}
