/*
 * Parses the update-address response text into a CommonDataResult with JsonUtils, first logging
 * the raw text. createResultObject delegates to this parser.
 */
package com.zalravex.app.business.mall.shipping_address.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class UpdateAddressResultBuilder  implements OKHttpResultBuilder {
    final UpdateAddressApi api;

    UpdateAddressResultBuilder(UpdateAddressApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String result) {
        return parseUpdateAddressResult(result);
    }

    public CommonDataResult parseUpdateAddressResult(String result){
        CommonDataResult addAddressResponse = null;
        // Logged under the same tag as add-address responses.
        LogUtils.logError("orderdata--AddAddressApi", "result=" + result);
        addAddressResponse = JsonUtils.fromJson(result, CommonDataResult.class);
        return addAddressResponse;
    }

}
