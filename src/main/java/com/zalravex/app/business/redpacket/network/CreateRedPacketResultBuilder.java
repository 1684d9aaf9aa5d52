/*
 * Turns the body of the send-red-packet response into a CreateRedPacketResult by JSON mapping. The
 * HTTP layer calls createResultObject, which logs the body and delegates to the typed parser.
 */
package com.zalravex.app.business.redpacket.network;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.redpacket.CreateRedPacketResult;

/**
 * <p>创建红包返回结果</p>
 *
 */

class CreateRedPacketResultBuilder implements OKHttpResultBuilder {

    final RedPacketRequest request;

    CreateRedPacketResultBuilder(RedPacketRequest request) {
        this.request = request;
    }

    public CreateRedPacketResult parseCreateRedPacketResult(String data) {
        // The whole response body is logged at error level under the tag "test".
        LogUtils.logError("test", "result=" + data);
        return JsonUtils.fromJson(data, CreateRedPacketResult.class);
    }

    @Override
    public Object createResultObject(String data) {
        return parseCreateRedPacketResult(data);
    }
}
