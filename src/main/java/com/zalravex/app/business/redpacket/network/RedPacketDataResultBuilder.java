/*
 * Maps the body of the red-packet-result query into a RedPacketDataResult through JSON. The HTTP
 * layer calls createResultObject, which logs the body and delegates to the typed parser.
 */
package com.zalravex.app.business.redpacket.network;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.redpacket.RedPacketDataResult;

/**
 * <p>红包数据返回结果</p>
 *
 */

class RedPacketDataResultBuilder implements OKHttpResultBuilder {

    final RedPacketRequest request;

    RedPacketDataResultBuilder(RedPacketRequest request) {
        this.request = request;
    }

    public RedPacketDataResult parseRedPacketDataResult(String data) {
        // The whole response body is logged at error level under the tag "test".
        LogUtils.logError("test", "result=" + data);
        return JsonUtils.fromJson(data, RedPacketDataResult.class);
    }

    @Override
    public Object createResultObject(String data) {
        return parseRedPacketDataResult(data);
    }
}
