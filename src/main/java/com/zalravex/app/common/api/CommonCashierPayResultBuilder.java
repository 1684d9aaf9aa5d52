/*
 * Parses the cashier response that PayApi.cashier receives for any order type other than join or
 * task into a CommonCashierPayData, after rewriting empty-string fields into empty objects or
 * arrays.
 */
package com.zalravex.app.common.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.pay.cashier.CommonCashierPayData;

class CommonCashierPayResultBuilder implements OKHttpResultBuilder {

    final PayApi api;

    CommonCashierPayResultBuilder(PayApi api) {
        this.api = api;
    }

    // 空字符串字段替换为空对象或空数组后再解析
    public CommonCashierPayData parse(String result) {
        // Keys are matched as exact text, so only the form with no space after the colon is
        // rewritten, and replace rewrites every occurrence, nested ones included; a null result
        // throws NullPointerException here.
        if (result.contains("\"data\":\"\"")) {
            result = result.replace("\"data\":\"\"", "\"data\":{}");
        }
        if (result.contains("\"orderInfo\":\"\"")) {
            result = result.replace("\"orderInfo\":\"\"", "\"orderInfo\":{}");
        }
        if (result.contains("\"package\":\"\"")) {
            result = result.replace("\"package\":\"\"", "\"package\":[]");
        }
        if (result.contains("\"payment\":\"\"")) {
            result = result.replace("\"payment\":\"\"", "\"payment\":[]");
        }
        return JsonUtils.fromJson(result, CommonCashierPayData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parse(result);
    }
}
