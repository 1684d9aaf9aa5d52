/*
 * Turns a raw HTTP response body into a BeAddInfoResult for the OkHttp callback layer.
 * createResultObject hands the text to parseResult, which logs it, rewrites an empty regionName
 * array as an empty string and deserializes it with JsonUtils.
 */
package com.zalravex.app.business.fans.net;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.fans.BeAddInfoResult;

class BeAddInfoResultBuilder implements OKHttpResultBuilder<BeAddInfoResult> {

    final FansApi callback;

    BeAddInfoResultBuilder(FansApi callback) {
        this.callback = callback;
    }

    @Override
    public BeAddInfoResult createResultObject(String result) {
        return parseResult(result);
    }

    public BeAddInfoResult parseResult(String result) {

        LogUtils.logError("test", "result=" + result);

        // The isEmpty check keeps a null body away from contains; only the exact text
        // "regionName":[] with no spaces matches, so {"regionName":[]} becomes {"regionName":""}.
        if (!TextUtils.isEmpty(result) && result.contains("\"regionName\":[]")) {
            result = result.replace("\"regionName\":[]", "\"regionName\":\"\"");
        }

        return JsonUtils.fromJson(result, BeAddInfoResult.class);
    }

}
