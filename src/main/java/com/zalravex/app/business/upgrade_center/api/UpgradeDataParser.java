/*
 * Turns the response body of the rank-count request into an UpgradeData object with JsonUtils; the
 * OKHttp layer calls createResultObject with the raw JSON text.
 */
package com.zalravex.app.business.upgrade_center.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.upgrade.UpgradeData;

class UpgradeDataParser implements OKHttpResultBuilder {

    final UpgradeApi api;

    UpgradeDataParser(UpgradeApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String json) {
        return parseUpgradeData(json);
    }

    public UpgradeData parseUpgradeData(String json) {
        return JsonUtils.fromJson(json, UpgradeData.class);
    }
}
