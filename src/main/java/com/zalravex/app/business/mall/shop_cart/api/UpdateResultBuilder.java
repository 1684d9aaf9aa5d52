/*
 * Maps the cart-update response body straight to UpDateResult through JsonUtils. There is no text
 * rewriting and no exception handling. In this class the CartApi reference is only stored.
 */
package com.zalravex.app.business.mall.shop_cart.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.shop_cart.list.UpDateResult;

class UpdateResultBuilder implements OKHttpResultBuilder {
    final CartApi api;

    UpdateResultBuilder(CartApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String result) {
        return parse(result);
    }

    public UpDateResult parse(String result) {
        return JsonUtils.fromJson(result, UpDateResult.class);
    }
}
