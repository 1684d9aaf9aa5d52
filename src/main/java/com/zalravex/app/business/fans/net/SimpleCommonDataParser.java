/*
 * Parses the profile-update response from FansApi.updateFansDetails into a CommonDataResult. The
 * body goes to JsonUtils unchanged through createResultObject. Its code matches CommonDataParser.
 */
package com.zalravex.app.business.fans.net;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

/**
 * Function: 基本信息解析
 *
 */

class SimpleCommonDataParser implements OKHttpResultBuilder {

    final FansApi api;

    SimpleCommonDataParser(FansApi api) {
        this.api = api;
    }

    public CommonDataResult parseSimpleCommonData(String jsonData) {
        return JsonUtils.fromJson(jsonData, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String jsonData) {
        return parseSimpleCommonData(jsonData);
    }
}
