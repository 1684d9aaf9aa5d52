package com.zalravex.app.business.livevideo.common.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;

/**
 * Parses a live room reply into the model class that the request names.
 */
class LiveCommonResultBuilder implements OKHttpResultBuilder {
    final Class<?> resultClass;

    LiveCommonResultBuilder(Class<?> resultClass) {
        this.resultClass = resultClass;
    }

    @Override
    public Object createResultObject(String result) {
        LogUtils.logError("LiveCommonRequest", "result=" + result);
        return JsonUtils.fromJson(result, resultClass);
    }
}
