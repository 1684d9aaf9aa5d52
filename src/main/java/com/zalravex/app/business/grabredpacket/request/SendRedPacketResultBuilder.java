/*
 * Result builder for the send request: createResultObject parses the raw response string as JSON
 * into a StringDataResult through parseStringResult.
 */
package com.zalravex.app.business.grabredpacket.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.StringDataResult;

class SendRedPacketResultBuilder implements OKHttpResultBuilder {
    final RedPacketApi api;

    SendRedPacketResultBuilder(RedPacketApi api) {
        this.api = api;
    }

    public StringDataResult parseStringResult(String result) {
        return JsonUtils.fromJson(result, StringDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseStringResult(result);
    }
}
