/*
 * Maps the cart-selection response body straight to CommonDataResult through JsonUtils. There is
 * no text rewriting and no exception handling. In this class the CartApi reference is only stored.
 */
package com.zalravex.app.business.mall.shop_cart.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class SelectResultBuilder implements OKHttpResultBuilder {
    final CartApi api;

    SelectResultBuilder(CartApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String result) {
        return parse(result);
    }

    public CommonDataResult parse(String result) {
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }
}
