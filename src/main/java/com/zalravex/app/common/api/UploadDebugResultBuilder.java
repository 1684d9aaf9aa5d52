/*
 * Maps the upload response onto UploadResultData for UploadApi.uploadFile, first logging the whole
 * raw response at error level under the same tag the request log uses.
 */
package com.zalravex.app.common.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.upload.UploadResultData;

class UploadDebugResultBuilder implements OKHttpResultBuilder {

    final UploadApi uploadApi;

    UploadDebugResultBuilder(UploadApi api) {
        this.uploadApi = api;
    }

    public UploadResultData parse(String result) {
        LogUtils.logError("UploadImageApi test", "result=" + result);
        return JsonUtils.fromJson(result, UploadResultData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parse(result);
    }

}
