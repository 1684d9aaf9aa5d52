/*
 * Parses the coupon activation response body into a CouponData for OkHttpUtils. It first rewrites
 * an empty-string "data" into an empty JSON object so that the JSON mapper can read it as an
 * object.
 */
package com.zalravex.app.business.qrcode.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.coupon.CouponData;

class CouponResultBuilder implements OKHttpResultBuilder {

    /**
     * CouponActivationRequest
     */
    final CouponActivationRequest request;

    CouponResultBuilder(CouponActivationRequest request) {
        this.request = request;
    }

    @Override
    public Object createResultObject(String result) {
        return parseCouponResult(result);
    }

    public CouponData parseCouponResult(String result) {
        LogUtils.d("test", "result=" + result);
        // data 为空字符串时替换为空对象再解析
        if (result.contains("\"data\": \"\"")) {
            result = result.replace("\"data\": \"\"", "\"data\": {}");
        }
        return JsonUtils.fromJson(result, CouponData.class);
    }
}
