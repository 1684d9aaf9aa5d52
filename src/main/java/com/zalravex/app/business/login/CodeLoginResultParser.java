/*
 * Turns the raw text returned by the code-login request into a LoginData object, first rewriting
 * an empty-string data field into an empty JSON object so that it maps as an object.
 */
package com.zalravex.app.business.login;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.login.LoginData;

public class CodeLoginResultParser implements OKHttpResultBuilder {

    final LoginApi api;

    public CodeLoginResultParser(LoginApi api) {
        this.api = api;
    }

    public LoginData parseResult(String result) {
        LogUtils.logError("test", "result length=" + (result == null ? 0 : result.length()));
        // Only the exact text "data":"" with no spaces matches, and String.replace swaps every
        // occurrence, so {"code":1,"data":""} becomes {"code":1, "data": {}}.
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
