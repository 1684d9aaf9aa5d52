/*
 * Parses the body of the grab-red-packet response into a GetRedPacketResult. When that result does
 * not report failure, it also attaches the packet data, taken from a second parse of the same
 * body. createResultObject is the entry point the HTTP layer calls.
 */
package com.zalravex.app.business.redpacket.network;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.redpacket.GetRedPacketResult;
import com.zalravex.app.model.redpacket.RedPacketDataResult;

/**
 * <p>领取红包返回结果</p>
 *
 */

class GetRedPacketResultBuilder implements OKHttpResultBuilder {

    final RedPacketRequest request;

    GetRedPacketResultBuilder(RedPacketRequest request) {
        this.request = request;
    }

    public GetRedPacketResult parseGetRedPacketResult(String data) {
        LogUtils.logError("test", "result=" + data);
        GetRedPacketResult result = JsonUtils.fromJson(data, GetRedPacketResult.class);
        if (result != null && !result.isFail()) {
            // The same text is parsed a second time as RedPacketDataResult just to pull its data
            // payload. If that parse yields null, the result is returned without data.
            RedPacketDataResult dataResult = JsonUtils.fromJson(data, RedPacketDataResult.class);
            if (dataResult != null) {
                result.setRedPackageData(dataResult.getData());
            }
        }
        return result;
    }

    @Override
    public Object createResultObject(String data) {
        return parseGetRedPacketResult(data);
    }
}
