package com.zalravex.app.business.upgrade_center.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.upgrade.UpgradeOrderData;

class UpgradeOrderDataParser implements OKHttpResultBuilder {

    final UpgradeApi api;

    UpgradeOrderDataParser(UpgradeApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String json) {
        return parseUpgradeOrderData(json);
    }

    public UpgradeOrderData parseUpgradeOrderData(String json) {
        // An empty string as "data" is turned into an empty object so it can be parsed
        if (json.contains("\"data\":\"\"")) {
            json = json.replace("\"data\":\"\"", "\"data\":{}");
        }
        return JsonUtils.fromJson(json, UpgradeOrderData.class);
    }
}
