/*
 * Parses the address-list response text into AddressData with JsonUtils after logging the raw
 * text. createResultObject delegates to this parser, so the HTTP layer receives the parsed object.
 */
package com.zalravex.app.business.mall.shipping_address.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.address.AddressData;

class AddressListResultBuilder  implements OKHttpResultBuilder {
    final AddressListApi api;

    AddressListResultBuilder(AddressListApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String result) {
        return parseAddressListResult(result);
    }

    public AddressData parseAddressListResult(String result){
        AddressData addressData = null;
        LogUtils.logError("orderdata--ShipListApi", "result=" + result);
        // Returns the fromJson outcome as is.
        addressData = JsonUtils.fromJson(result, AddressData.class);
        return addressData;
    }

}
