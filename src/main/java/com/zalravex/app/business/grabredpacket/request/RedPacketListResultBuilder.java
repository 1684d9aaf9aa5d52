/*
 * Result builder for the list request: it parses the response JSON into a RedPacketListResult
 * after turning an empty-string data field into an empty array.
 */
package com.zalravex.app.business.grabredpacket.request;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.get_red_war_packet.RedPacketListResult;

class RedPacketListResultBuilder implements OKHttpResultBuilder {
    final RedPacketApi api;

    RedPacketListResultBuilder(RedPacketApi api) {
        this.api = api;
    }

    public RedPacketListResult parseListResult(String result) {
        String json = result;
        // For example, {"data":""} becomes {"data":[]}. The match is exact text, so a space after
        // the colon skips the rewrite, and every occurrence is replaced.
        if (!TextUtils.isEmpty(json) && result.contains("\"data\":\"\"")) {
            json = result.replace("\"data\":\"\"", "\"data\":[]");
        }
        return JsonUtils.fromJson(json, RedPacketListResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseListResult(result);
    }
}
