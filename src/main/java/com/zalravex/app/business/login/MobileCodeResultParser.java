/*
 * Converts the reply to the SMS-code request into a CommonDataResult by direct JSON mapping, after
 * logging the raw text under the test tag; createResultObject is the OKHttpResultBuilder hook and
 * only delegates.
 */
package com.zalravex.app.business.login;

import android.util.Log;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

public class MobileCodeResultParser implements OKHttpResultBuilder {

    final LoginApi api;

    public MobileCodeResultParser(LoginApi api) {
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
