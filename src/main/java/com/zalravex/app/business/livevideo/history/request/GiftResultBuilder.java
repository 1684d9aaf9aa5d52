/*
 * Converts the raw response text of the log-detail request into a GiftResult object for the HTTP
 * layer.
 */
package com.zalravex.app.business.livevideo.history.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.livevideo.GiftResult;

class GiftResultBuilder implements OKHttpResultBuilder {
    final LiveRoomLogApi owner;

    GiftResultBuilder(LiveRoomLogApi api) {
        this.owner = api;
    }

    /**
     * Logs the whole body at error level, then parses it as JSON into a GiftResult.
     */
    public GiftResult parseResult(String result) {
        LogUtils.logError("test","result="+result);
        return JsonUtils.fromJson(result,GiftResult.class);
    }

    @Override
    public Object createResultObject(String s) {
        return parseResult(s);
    }
}
