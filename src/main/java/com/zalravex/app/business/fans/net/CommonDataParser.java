/*
 * Parses a response body straight into a CommonDataResult through createResultObject. FansApi uses
 * it when deleting an auto-joined group record. Its code matches SimpleCommonDataParser.
 */
package com.zalravex.app.business.fans.net;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

/**
 * Function: 公共基本信息解析
 *
 */

class CommonDataParser implements OKHttpResultBuilder {

    final FansApi api;

    CommonDataParser(FansApi api) {
        this.api = api;
    }

    public CommonDataResult parseCommonData(String jsonData) {
        return JsonUtils.fromJson(jsonData, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String jsonData) {
        return parseCommonData(jsonData);
    }
}
