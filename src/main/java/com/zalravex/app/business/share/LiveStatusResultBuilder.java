/*
 * Turns a raw JSON response body into an AppointLiveStatusResult for the HTTP layer;
 * createResultObject hands the string to parseLiveStatus, which maps it with JsonUtils.
 */
package com.zalravex.app.business.share;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.livevideo.live_home.AppointLiveStatusResult;

class LiveStatusResultBuilder implements OKHttpResultBuilder {
    @Override
    public Object createResultObject(String result) {
        return parseLiveStatus(result);
    }
    public AppointLiveStatusResult parseLiveStatus(String json) {
        return JsonUtils.fromJson(json,AppointLiveStatusResult.class);
    }

}
