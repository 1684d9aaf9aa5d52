/*
 * Turns the raw top-level category response into SearchFilterData by JSON parsing and logs the raw
 * text first. The HTTP layer calls createResultObject, which delegates to parseResult, and the
 * parsed object becomes the result handed to the callback.
 */
package com.zalravex.app.business.mall.category.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.search.filter.SearchFilterData;

class TopCategoryResultBuilder implements OKHttpResultBuilder {

    final CategoryRequest request;

    TopCategoryResultBuilder(CategoryRequest request) {
        this.request = request;
    }

    public SearchFilterData parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, SearchFilterData.class);
    }

    @Override
    public Object createResultObject(String resultStr) {
        return parseResult(resultStr);
    }
}
