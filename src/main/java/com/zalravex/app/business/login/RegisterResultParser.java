/*
 * Converts the registration reply into RegisterData by direct JSON mapping after logging it;
 * unlike the login parsers, it does not rewrite an empty-string data field.
 */
package com.zalravex.app.business.login;

import android.util.Log;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.register.RegisterData;

class RegisterResultParser implements OKHttpResultBuilder {

    final LoginApi api;

    RegisterResultParser(LoginApi api) {
        this.api = api;
    }

    public RegisterData parseResult(String result) {
        Log.e("test", "result=" + result);
        return JsonUtils.fromJson(result, RegisterData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
