/*
 * Converts the ad endpoint's response body into an AdImageDataResult for the HTTP layer, logging
 * the raw body first. A body that fails to parse throws inside JsonUtils and becomes null, which
 * StartActivity.onSuccess logs as a null result.
 */
package com.zalravex.app.business.guide.ad;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.guide.AdImageDataResult;

class AdResultParser implements OKHttpResultBuilder {
    final AdImageRequest request;
    AdResultParser(AdImageRequest adImageRequest) {
        request = adImageRequest;
    }

    public AdImageDataResult parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        AdImageDataResult adImageDataResult = null;
        try {
            adImageDataResult = JsonUtils.fromJson(result, AdImageDataResult.class);
        } catch (Exception e) {
            adImageDataResult = null;
        }
        return adImageDataResult;
    }

    @Override
    public Object createResultObject(String string) {
        return parseResult(string);
    }
}
