/*
 * Maps the multi-file upload response from UploadApi.uploadFiles onto UploadResultData, the same
 * model the single-file path uses, but without logging the raw text.
 */
package com.zalravex.app.common.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.upload.UploadResultData;

class UploadResultBuilder implements OKHttpResultBuilder {

    final UploadApi uploadApi;

    UploadResultBuilder(UploadApi api) {
        this.uploadApi = api;
    }

    public UploadResultData parse(String result) {
        return JsonUtils.fromJson(result, UploadResultData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parse(result);
    }

}
