/*
 * Result builder for the share-success report: createResultObject parses the raw response string
 * as JSON into a ShareRedPacketResult through parseShareResult.
 */
package com.zalravex.app.business.grabredpacket.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.get_red_war_packet.ShareRedPacketResult;

class ShareSuccessResultBuilder implements OKHttpResultBuilder {
    final RedPacketApi api;

    ShareSuccessResultBuilder(RedPacketApi api) {
        this.api = api;
    }

    public ShareRedPacketResult parseShareResult(String result) {
        return JsonUtils.fromJson(result, ShareRedPacketResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseShareResult(result);
    }
}
