/*
 * Turns the apply-be-added response into an ApplyBeAddUIResult. The HTTP layer calls
 * createResultObject with the raw body.
 */
package com.zalravex.app.business.fans.net;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.fans.ApplyBeAddUIResult;

/**
 * Function: 申请是否被添加信息json解析类
 *
 */

class ApplyBeAddUIParser implements OKHttpResultBuilder {

    final FansApi api;

    ApplyBeAddUIParser(FansApi api) {
        this.api = api;
    }

    public ApplyBeAddUIResult parseApplyBeAddUI(String jsonData) {
        // An empty regionName array is rewritten to an empty string before parsing. Only that
        // exact spacing matches.
        if (!TextUtils.isEmpty(jsonData) && jsonData.contains("\"regionName\":[]")) {
            jsonData = jsonData.replace("\"regionName\":[]", "\"regionName\":\"\"");
        }
        return JsonUtils.fromJson(jsonData, ApplyBeAddUIResult.class);
    }

    @Override
    public Object createResultObject(String jsonData) {
        return parseApplyBeAddUI(jsonData);
    }
}
