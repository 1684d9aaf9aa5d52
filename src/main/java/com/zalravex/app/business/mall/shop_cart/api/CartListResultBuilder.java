/*
 * Turns the cart-list response body into a CartDataResult. Before parsing, it rewrites the empty
 * JSON arrays of selectInfo, info and groupGoodsInfo into empty objects so they can be mapped as
 * objects. Any exception during rewriting or parsing is printed and null is returned, so callers
 * must handle a null result object.
 */
package com.zalravex.app.business.mall.shop_cart.api;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.shop_cart.list.CartDataResult;

class CartListResultBuilder implements OKHttpResultBuilder {
    final CartApi api;

    CartListResultBuilder(CartApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String result) {
        return parse(result);
    }

    public CartDataResult parse(String result) {

        LogUtils.logError("test", "result=" + result);
        try {
            // 空数组替换为空对象，以便按对象解析
            if (!TextUtils.isEmpty(result) && result.contains("\"selectInfo\":[]")) {
                // This is a plain text replacement. For example, "selectInfo":[] becomes
                // "selectInfo":{}. A non-empty array, or a spaced form such as "selectInfo": [],
                // is not matched and is parsed unchanged.
                result = result.replace("\"selectInfo\":[]", "\"selectInfo\":{}");
            }
            if (!TextUtils.isEmpty(result) && result.contains("\"info\":[]")) {
                result = result.replace("\"info\":[]", "\"info\":{}");
            }
            if (!TextUtils.isEmpty(result) && result.contains("\"groupGoodsInfo\":[]")) {
                result = result.replace("\"groupGoodsInfo\":[]", "\"groupGoodsInfo\": {}");
            }
            // This point is reached only for a non-null body that parsed without throwing.
            // Otherwise the method falls through to return null.
            return JsonUtils.fromJson(result, CartDataResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
