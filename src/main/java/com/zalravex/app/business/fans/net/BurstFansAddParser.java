/*
 * The HTTP layer calls createResultObject, which turns the raw burst-add response body directly
 * into a BurstFansAddResult with JsonUtils. The text is not rewritten first.
 */
package com.zalravex.app.business.fans.net;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.fans.pay.BurstFansAddResult;

/**
 * Function: 是否暴涨申请json解析类
 *
 */

class BurstFansAddParser implements OKHttpResultBuilder {

    final FansApi api;

    BurstFansAddParser(FansApi api) {
        this.api = api;
    }

    public BurstFansAddResult parseBurstFansAdd(String jsonData) {
        return JsonUtils.fromJson(jsonData, BurstFansAddResult.class);
    }

    @Override
    public Object createResultObject(String jsonData) {
        return parseBurstFansAdd(jsonData);
    }
}
