/*
 * Result builder for the exit request: createResultObject parses the raw response string as JSON
 * into a CommonDataResult through parseCommonResult.
 */
package com.zalravex.app.business.grabredpacket.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class ExitRedPacketResultBuilder implements OKHttpResultBuilder {
    final RedPacketApi api;

    ExitRedPacketResultBuilder(RedPacketApi api) {
        this.api = api;
    }

    public CommonDataResult parseCommonResult(String result) {
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseCommonResult(result);
    }
}
