/*
 * Converts the password-login reply into LoginData with the same pre-step as the code-login
 * parser: an empty-string data field is rewritten to an empty JSON object before mapping.
 */
package com.zalravex.app.business.login;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.login.LoginData;

class PassLoginResultParser implements OKHttpResultBuilder {

    final LoginApi api;

    PassLoginResultParser(LoginApi api) {
        this.api = api;
    }

    public LoginData parseResult(String result) {
        LogUtils.logError("test", "result length=" + (result == null ? 0 : result.length()));
        // The match is exact, "data":"" with no whitespace, and every occurrence is replaced; a
        // reply containing "data": "" passes through unchanged.
        if (!TextUtils.isEmpty(result) && result.contains("\"data\":\"\"")) {
            result = result.replace("\"data\":\"\"", " \"data\": {}"); // 将空字符串的data替换成{}
        }
        return JsonUtils.fromJson(result, LoginData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
