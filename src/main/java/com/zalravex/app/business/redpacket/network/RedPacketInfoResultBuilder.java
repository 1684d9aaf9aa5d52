/*
 * Maps the body of the red-packet-info response into a RedPacketInfoResult through JSON. The HTTP
 * layer calls createResultObject, which logs the body and delegates to the typed parser.
 */
package com.zalravex.app.business.redpacket.network;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.redpacket.RedPacketInfoResult;

/**
 * <p>红包信息返回结果</p>
 *
 */

class RedPacketInfoResultBuilder implements OKHttpResultBuilder {

    final RedPacketRequest request;

    RedPacketInfoResultBuilder(RedPacketRequest request) {
        this.request = request;
    }

    public RedPacketInfoResult parseRedPacketInfoResult(String data) {
        // The whole response body is logged at error level under the tag "test".
        LogUtils.logError("test", "result=" + data);
        return JsonUtils.fromJson(data, RedPacketInfoResult.class);
    }

    @Override
    public Object createResultObject(String data) {
        return parseRedPacketInfoResult(data);
    }
}
