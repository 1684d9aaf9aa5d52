/*
 * Parses the cart-count response into a CountDataResult, first replacing an empty-string data
 * value with "0".
 */
package com.zalravex.app.business.mall.shop_cart.api;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CountDataResult;

class CountResultBuilder implements OKHttpResultBuilder {
    final CartApi api;

    CountResultBuilder(CartApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String result) {
        return parse(result);
    }

    public CountDataResult parse(String result) {

        // 空字符串的数量按 "0" 解析
        if (!TextUtils.isEmpty(result) && result.contains("\"data\":\"\"")) {
            // For example, {"data":""} becomes {"data":"0"}. Unlike the list builder, this one
            // does not catch exceptions from fromJson.
            result = result.replace("\"data\":\"\"", "\"data\":\"0\"");
        }
        return JsonUtils.fromJson(result, CountDataResult.class);
    }
}
