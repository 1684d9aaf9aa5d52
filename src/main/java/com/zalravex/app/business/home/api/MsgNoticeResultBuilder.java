/*
 * Decodes the user notice reply into a MsgNoticeResult: createResultObject is the entry point used
 * by the HTTP layer and simply calls parse, which logs the raw text first.
 */
package com.zalravex.app.business.home.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.home.MsgNoticeResult;

class MsgNoticeResultBuilder implements OKHttpResultBuilder {

    final AdvertRequest request;

    MsgNoticeResultBuilder(AdvertRequest request) {
        this.request = request;
    }

    @Override
    public Object createResultObject(String json) {
        return parse(json);
    }

    public MsgNoticeResult parse(String json) {
        LogUtils.logError("test", "result=" + json);
        // Mapping is done entirely by JsonUtils.
        MsgNoticeResult result = JsonUtils.fromJson(json, MsgNoticeResult.class);
        return result;
    }
}
