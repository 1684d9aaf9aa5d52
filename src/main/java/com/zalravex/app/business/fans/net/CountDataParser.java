/*
 * Parses a count response into a CountDataResult. FansApi uses it for adding fans.
 */
package com.zalravex.app.business.fans.net;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CountDataResult;

/**
 * Function: 数量数据解析类
 *
 */

class CountDataParser implements OKHttpResultBuilder {

    final FansApi api;

    CountDataParser(FansApi api) {
        this.api = api;
    }

    public CountDataResult parseCountData(String jsonData) {
        // An empty-string data value becomes 0 before parsing, so it reaches JsonUtils as a
        // number. Every exact occurrence is replaced.
        if (!TextUtils.isEmpty(jsonData) && jsonData.contains("\"data\":\"\"")) {
            jsonData = jsonData.replace("\"data\":\"\"", "\"data\":0");
        }
        return JsonUtils.fromJson(jsonData, CountDataResult.class);
    }

    @Override
    public Object createResultObject(String jsonData) {
        return parseCountData(jsonData);
    }
}
