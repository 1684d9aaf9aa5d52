/*
 * Turns the body of the red packet status response into RedPacStatusData; RedPacketApi hands it to
 * the HTTP client, which calls createResultObject with the body.
 */
package com.zalravex.app.business.red_packet_wars.api;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.task.red_status.RedPacStatusData;

class RedPacketStatusParser implements OKHttpResultBuilder {
    final RedPacketApi api;

    RedPacketStatusParser(RedPacketApi api) {
        this.api =  api;
    }

    @Override
    public Object createResultObject(String result) {

        return parse(result);
    }

    /**
     * A null or empty result skips the patch and goes to JsonUtils as is; only the exact spelling
     * with no space after the colon is replaced.
     */
    public RedPacStatusData parse(String result) {
        LogUtils.logError("test", "result=" + result);
        // An empty string in "data" is turned into an empty object so it parses
        if (!TextUtils.isEmpty(result) && result.contains("\"data\":\"\"")) {
            result = result.replace("\"data\":\"\"", " \"data\": {}");
        }

        return JsonUtils.fromJson(result, RedPacStatusData.class);
    }
}
