/*
 * Parses the set-default response text into a CommonDataResult with JsonUtils, first logging the
 * raw text under the set-default tag. createResultObject delegates to this parser.
 */
package com.zalravex.app.business.mall.shipping_address.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class SetDefaultAddressResultBuilder  implements OKHttpResultBuilder {
    final SetDefaultAddressApi api;

    SetDefaultAddressResultBuilder(SetDefaultAddressApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String result) {
        return parseSetDefaultAddressResult(result);
    }

    public CommonDataResult parseSetDefaultAddressResult(String result){
        CommonDataResult addAddressResponse = null;
        LogUtils.logError("orderdata--setDefaultAddress", "result=" + result);
        // Returns whatever fromJson yields, with no check of its contents.
        addAddressResponse = JsonUtils.fromJson(result, CommonDataResult.class);
        return addAddressResponse;
    }

}
