/*
 * Turns the body of the red packet UI response into RedInfoData for the HTTP client, which calls
 * createResultObject with it once the request sent by RedPacketApi.getRedPacketUi returns.
 */
package com.zalravex.app.business.red_packet_wars.api;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.red_war.RedInfoData;

class RedInfoParser implements OKHttpResultBuilder {
    final RedPacketApi api;

    RedInfoParser(RedPacketApi api) {
        this.api =  api;
    }

    @Override
    public Object createResultObject(String result) {

        return parse(result);
    }

    /**
     * Each replacement matches only the exact text with no space after the colon, and a null or
     * empty result skips both and goes straight to JsonUtils.
     */
    public RedInfoData parse(String result) {
        LogUtils.logError("test", "result=" + result);
        // Empty strings in "data" and "lists" are turned into an empty object and array so they parse
        if (!TextUtils.isEmpty(result) && result.contains("\"data\":\"\"")) {
            result = result.replace("\"data\":\"\"", " \"data\": {}");
        }
        if (!TextUtils.isEmpty(result) && result.contains("\"lists\":\"\"")) {
            result = result.replace("\"lists\":\"\"", " \"lists\": []");
        }
        return JsonUtils.fromJson(result, RedInfoData.class);
    }
}
