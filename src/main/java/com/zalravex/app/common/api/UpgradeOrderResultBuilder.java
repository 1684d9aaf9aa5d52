/*
 * Maps the response of PayApi.recharge, the recharge order request, onto UpgradeOrderData, handing
 * the raw JSON to the mapper with no preprocessing.
 */
package com.zalravex.app.common.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.upgrade.UpgradeOrderData;

class UpgradeOrderResultBuilder implements OKHttpResultBuilder {

    final PayApi api;

    UpgradeOrderResultBuilder(PayApi api) {
        this.api = api;
    }

    public UpgradeOrderData parse(String result) {
        return JsonUtils.fromJson(result, UpgradeOrderData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parse(result);
    }
}
