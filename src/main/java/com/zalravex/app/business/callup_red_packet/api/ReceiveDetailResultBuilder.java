/*
 * Turns the raw response string of the receive-detail request into a ReceiveDetailData object for
 * the HTTP layer.
 */
package com.zalravex.app.business.callup_red_packet.api;

import android.text.TextUtils;

import com.melrifen.http.json.gson.GsonUtil;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.call_up_red_pac.ReceiveDetailData;

class ReceiveDetailResultBuilder implements OKHttpResultBuilder {
    final ReceiveDetailRequest request;

    ReceiveDetailResultBuilder(ReceiveDetailRequest request) {
        this.request = request;
    }

    /**
     * Before Gson parsing, an empty-string data field is rewritten to an empty object and an
     * empty-string lists field to an empty array. For example, a response containing "data":"" is
     * parsed as an empty object instead of failing on the type mismatch.
     */
    public ReceiveDetailData parseReceiveDetail(String json) {
        if (!TextUtils.isEmpty(json) && json.contains("\"data\":\"\"")) {
            json = json.replace("\"data\":\"\"", "\"data\":{}");
        }
        if (!TextUtils.isEmpty(json) && json.contains("\"lists\":\"\"")) {
            json = json.replace("\"lists\":\"\"", "\"lists\":[]");
        }
        if (json.contains("\"data\":\"\"")) {
            json = json.replace("\"data\":\"\"", "\"data\":{}");
        }
        return GsonUtil.fromJson(json, ReceiveDetailData.class);
    }

    @Override
    public Object createResultObject(String responseString) {
        return parseReceiveDetail(responseString);
    }
}
