/*
 * Turns the body of the grab red packet response into RedWarPacData for the HTTP client, which
 * calls createResultObject once the request returns.
 */
package com.zalravex.app.business.red_packet_wars.api;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.get_red_war_packet.RedWarPacData;

class RedPacketWarParser implements OKHttpResultBuilder {
    final RedPacketApi api;

    RedPacketWarParser(RedPacketApi api) {
        this.api =  api;
    }

    @Override
    public Object createResultObject(String result) {
        return parse(result);
    }

    /**
     * A null or empty result is passed to JsonUtils unchanged; only the exact spelling with no
     * space after the colon is swapped.
     */
    public RedWarPacData parse(String result) {
        LogUtils.logError("test", "result=" + result);
        // An empty string in "data" is replaced by an empty "lists" object
        if (!TextUtils.isEmpty(result) && result.contains("\"data\":\"\"")) {
            result = result.replace("\"data\":\"\"", " \"lists\": {}");
        }

        return JsonUtils.fromJson(result, RedWarPacData.class);
    }
}
