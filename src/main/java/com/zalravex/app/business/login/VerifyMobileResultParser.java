/*
 * Converts the reply to the mobile-registered check into a CommonDataResult by direct JSON mapping
 * after logging the raw text; createResultObject is the OKHttpResultBuilder hook and only
 * delegates.
 */
package com.zalravex.app.business.login;

import android.util.Log;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class VerifyMobileResultParser implements OKHttpResultBuilder {

    final LoginApi api;

    VerifyMobileResultParser(LoginApi api) {
        this.api = api;
    }

    public CommonDataResult parseResult(String result) {
        Log.e("test", "result=" + result);
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
