/*
 * Parses the delete-address response text into a CommonDataResult with JsonUtils, first logging
 * the raw text under the delete tag. createResultObject delegates to this parser.
 */
package com.zalravex.app.business.mall.shipping_address.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class DeleteAddressResultBuilder  implements OKHttpResultBuilder {
    final DeleteAddressApi api;

    DeleteAddressResultBuilder(DeleteAddressApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String result) {
        return parseDeleteAddressResult(result);
    }

    public CommonDataResult parseDeleteAddressResult(String result){
        CommonDataResult addAddressResponse = null;
        LogUtils.logError("orderdata--deleteAddressApi", "result=" + result);
        // Returns whatever fromJson yields, with no check of its contents.
        addAddressResponse = JsonUtils.fromJson(result, CommonDataResult.class);
        return addAddressResponse;
    }

}
